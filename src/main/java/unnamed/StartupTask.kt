package unnamed

import android.app.Application
import com.zenmero.smartscan.R
import com.zenmero.smartscan.core.data.MediaDatabase
import java.io.File

/** The app's object graph, created once at start by [StartupTask]; the view model factory builds from it. */
class AppGraph(@JvmField val application: Application) {
    val preferences by lazy { application.appPreferences() }
    val modelRepository by lazy { ModelRepository(application) }
    val modelManager by lazy { ModelManager(lazy { modelRepository }) }

    val textEncoder by lazy {
        TextEncoder(application, RawResource(R.raw.clip_text_encoder_quant), RawResource(R.raw.vocab), RawResource(R.raw.merges))
    }
    val imageEncoder by lazy { ImageEncoder(application, RawResource(R.raw.clip_image_encoder_quant)) }

    // The embedding index stores, one file each in filesDir.
    val imageIndex by lazy { Repository(File(application.filesDir, "image_index_quant.bin")) }
    val videoIndex by lazy { Repository(File(application.filesDir, "video_index_quant.bin")) }
    val clusterIndex by lazy { Repository(File(application.filesDir, "cluster_index_quant.bin")) }
    val conceptIndex by lazy { Repository(File(application.filesDir, "concept_index_quant.bin")) }
    val imageConceptIndex by lazy { Repository(File(application.filesDir, "image_concept_index_quant.bin")) }
    val videoConceptIndex by lazy { Repository(File(application.filesDir, "video_concept_index_quant.bin")) }
    val tagIndex by lazy { Repository(File(application.filesDir, "tag_index_quant.bin")) }

    val database by lazy { MediaDatabase.getInstance(application) }
    val mediaMetadataDao by lazy { database.mediaMetadataDao() }
    val clusterCrossRefRepository by lazy { ClusterCrossRefRepository(database.mediaClusterCrossrefDao()) }
    val clusterMetadataRepository by lazy { ClusterMetadataRepository(database.clusterMetadataDao()) }
    val searchEngine by lazy { SearchEngine() }
    val viewModelFactory by lazy { AppViewModelFactory(this) }
    val clusterManager by lazy {
        ClusterManager(clusterIndex, imageIndex, videoIndex, clusterCrossRefRepository, clusterMetadataRepository)
    }
    val tagSync by lazy { TagSync(database.mediaTagDao(), database.tagCrossrefDao() as TagCrossRefStore) }
    val conceptRepository by lazy { ConceptRepository(database.conceptCrossrefDao()) }
    // Concepts are matched against the media embeddings of the image and video indexes.
    val embeddingIndexer by lazy { EmbeddingIndexer(database, conceptRepository, conceptIndex, imageIndex, videoIndex) }

    /** The startup routine's state (MainActivity runs [ClusterSyncCoroutine] with it). */
    val appViewModel by lazy { AppViewModel(application, this) }

    companion object {
        @JvmStatic lateinit var instance: AppGraph
    }
}

/** App.onCreate's startup task: creates the app's object graph. */
class StartupTask(private val kind: Int, private val application: Application) : () -> Unit {
    override fun invoke() {
        AppGraph.instance = AppGraph(application)
    }
}

object ObjectUtils {
    /** Runs a startup task now, ahead of anything that uses what it creates. */
    @JvmStatic
    fun register(task: () -> Unit) = task()

    @JvmStatic
    fun equal(first: Any?, second: Any?): Boolean = first == second
}
