package unnamed

import android.content.Context
import android.graphics.BitmapFactory

/** Scores the entries of an embedding store against a query embedding: id to similarity, those at or above [threshold]. */
class SearchEngine(val threshold: Float = 0.2f) {
    suspend fun scores(store: Repository, embedding: FloatArray, from: Long?, to: Long?): Map<Long, Float> {
        val inRange = store.getAll().filter { e -> (from == null || e.timestamp * 1000 >= from) && (to == null || e.timestamp * 1000 <= to) }.map { it.id }.toSet()
        return search(store, embedding, threshold).filter { it.first in inRange }.toMap()
    }
}

/**
 * Turns the search state into the ids of the matching media: the query text (or the source image) is embedded, the
 * media type's index is scored, and so are the media of the clusters whose centroid matches; rankAndFilter fuses and cuts.
 */
class QueryProcessor(
    private val encoders: TextEncoderPair,
    private val searchEngine: SearchEngine,
    private val imageIndex: Repository,
    private val videoIndex: Repository,
    private val clusterIndex: Repository,
    // The concept stores are handed in with the others; concepts are searched from the concept screens, not here.
    private val imageConceptIndex: Repository,
    private val videoConceptIndex: Repository,
    private val clusterCrossRefRepository: ClusterCrossRefRepository,
) {
    suspend fun search(state: SearchState, context: Context): List<Long> {
        val filters = state.filters
        val source = state.sourceUri
        val embedding = when {
            source != null -> encoders.imageEncoder.embed(
                context.contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it) } ?: return emptyList())
            state.query.isBlank() -> return emptyList()
            else -> encoders.textEncoder.embed(state.query.trim())
        }
        val index = if (filters.mediaType == MediaType.VIDEO) videoIndex else imageIndex
        val direct = searchEngine.scores(index, embedding, filters.dateFrom, filters.dateTo)
        if (direct.isEmpty()) return emptyList()
        val clusters = searchEngine.scores(clusterIndex, embedding, null, null)
        val viaClusters = HashMap<Long, Float>()
        if (clusters.isNotEmpty()) {
            for (ref in clusterCrossRefRepository.fetchCrossRefsByClusterIds(clusters.keys.toList())) {
                if (ref.mediaType == filters.mediaType && ref.mediaId in direct) {
                    viaClusters.merge(ref.mediaId, clusters.getValue(ref.clusterId), ::maxOf)
                }
            }
        }
        return rankAndFilter(arrayListOf(SourceScores(ScoreSource.VLM, direct), SourceScores(ScoreSource.VLM_CLUSTER, viaClusters)))
    }
}
