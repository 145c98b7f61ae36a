/*
 * A ViewModelProvider factory that matches the requested class exactly against four view model
 * types and builds each one from fields of the shared AppGraph. Any other class, including a
 * subclass, throws IllegalArgumentException.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/** Builds the app's view models from its object graph. */
class AppViewModelFactory(private val graph: AppGraph) : ViewModelProvider.Factory {
    /**
     * The unchecked cast to T holds, since each branch builds exactly the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = with(graph) {
        // The creation extras are ignored, and every argument comes from the graph.
        when (modelClass) {
            SearchViewModel::class.java -> SearchViewModel(application, imageIndex, videoIndex, clusterIndex, imageConceptIndex,
                videoConceptIndex, tagSync, clusterCrossRefRepository, mediaMetadataDao, searchEngine, preferences)
            CollectionsViewModel::class.java -> CollectionsViewModel(application, tagSync.tagDao, clusterMetadataRepository, embeddingIndexer, AppDataStore, preferences)
            ConceptItemsViewModel::class.java -> ConceptItemsViewModel(application, conceptRepository, mediaMetadataDao, preferences)
            CollectionSortViewModel::class.java -> CollectionSortViewModel(application, tagSync, clusterManager, mediaMetadataDao, preferences)
            else -> throw IllegalArgumentException("No view model ${modelClass.name}")
        } as T
    }
}
