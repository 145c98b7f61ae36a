package unnamed

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.zenmero.smartscan.R
import com.zenmero.smartscan.services.IndexService
import java.io.IOException

/** What an indexing run reports: start, progress, per-item errors and how it ended. */
interface BatchListener {
    fun onStart() {}
    fun onProgress(progress: Float) {}
    fun onItemError(context: Context, error: Exception, item: Any?) {}
    fun onComplete(result: BatchResult) {}
    fun onCancel() {}
    fun onError(result: BatchResult) {}
}

/** How a run ended: the items done and the time taken, and the error for a failed run. */
sealed class BatchResult(private val count: Int, val durationMs: Long) {
    fun processedCount(): Int = count
    class Success(count: Int, durationMs: Long) : BatchResult(count, durationMs)
    class Failure(count: Int, durationMs: Long, val error: Exception) : BatchResult(count, durationMs)
}

/** A run's listener, the folders it leaves out and its batch size. */
class ThumbnailParams(val listener: BatchListener?, val excluded: List<Uri> = emptyList(), val batchSize: Int = 10)

/** How many items of a batch are embedded at the same time. */
class Options(val maxConcurrency: Int = Runtime.getRuntime().availableProcessors())

class EmbeddingStore(context: Context, private val options: Options) {
    fun maxConcurrency(): Int = options.maxConcurrency
}

/** The (media, embedding) pair an item task gives back. */
data class Pair2(val first: Any?, val second: Any?) : java.io.Serializable

/**
 * One indexing run: [BatchProcessor] embeds each item ([loadThumbnail]) and hands each finished batch to [loadItems],
 * which stores it.
 */
abstract class BatchConfig<T, E, R>(val context: Context, val params: ThumbnailParams, val storeConfig: Options) {
    val listener: BatchListener? get() = params.listener
    val progressListener: BatchListener? get() = params.listener

    abstract suspend fun loadItems(list: List<Pair2>): Any?

    abstract suspend fun loadThumbnail(context: Context, item: Any?): Any?

    suspend fun process(context: Context, item: Any?): Any? = loadThumbnail(context, item)

    suspend fun onBatchComplete(results: List<Any?>) = loadItems(results.map { it as Pair2 })

    suspend fun processBatch(items: List<T>): BatchResult = BatchProcessor().processBatches(items.chunked(params.batchSize), this)
}

/** The MediaStore lookups of the indexers. */
object RegexUtils {
    /** The media of [kind] in the folders [roots] (all with none) less those in [excluded], with their dates added; null without a MediaStore answer. */
    fun queryMediaDateAdded(context: Context, kind: MediaType, roots: List<Uri>, excluded: List<Uri> = emptyList()): Map<Long, Long>? {
        val dates = context.queryMediaDateAdded(kind, roots) ?: return null
        if (excluded.isNotEmpty()) dates.keys.removeAll(context.queryMediaDateAdded(kind, excluded)!!.keys)
        return dates
    }
}

/** The video indexer's per-frame steps. */
object ThumbnailUtilsKt {
    suspend fun embedFrames(context: Context, encoder: ImageEncoder, frames: List<*>): List<FloatArray> =
        frames.map { encoder.embed(it as Bitmap) }

    fun normalize(values: FloatArray): FloatArray = values.normalized()

    fun quantize(values: FloatArray): ByteArray = unnamed.quantize(values)
}

/** Image indexing: each image of the chosen folders not in both the store and media_metadata gets an embedding and a row. */
class ImageIndexer(
    val encoder: ImageEncoder,
    val repository: Repository,
    val store: MediaMetadataDao,
    context: Context, params: ThumbnailParams,
) : BatchConfig<VideoRecord, Embedding, EmbeddingEntry>(context, params, Options()) {

    suspend fun syncImageIds(context: Context, roots: List<Uri>): BatchResult {
        val dates = RegexUtils.queryMediaDateAdded(context, MediaType.IMAGE, roots, params.excluded)!!
        val known = repository.getAll().map { it.id }.toSet()
        val stored = store.getMediaIds(MediaType.IMAGE).toSet()
        val records = dates.filterKeys { !(it in known && it in stored) }.map { VideoRecord(it.key, MediaType.IMAGE, it.value) }
        store.deleteMediaByIds(records.map { it.id }, MediaType.IMAGE)
        return processBatch(records)
    }

    override suspend fun loadThumbnail(context: Context, item: Any?): Any? {
        val record = item as VideoRecord
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, record.id)
        val bitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("Not an image: $uri")
        return Pair2(record, toInt8(encoder.embed(bitmap)))
    }

    override suspend fun loadItems(list: List<Pair2>): Any? {
        repository.insert(list.map { EmbeddingEntry((it.first as VideoRecord).id, (it.first as VideoRecord).dateAdded, it.second as Embedding) })
        store.insertMediaBatch(ArrayList(list.map { it.first as VideoRecord }))
        return Unit
    }
}

/** Indexes the media of the chosen folders (the service's job 0 and the daily worker). */
class FolderIndexer(private val context: Context, private val graph: AppGraph) {
    suspend fun index(
        types: List<MediaType>, included: List<Uri>, excluded: List<Uri>, listener: BatchListener?,
        encoder: ImageEncoder = graph.imageEncoder,
    ): Map<MediaType, BatchResult> = types.associateWith { type ->
        val params = ThumbnailParams(listener, excluded)
        when (type) {
            MediaType.IMAGE -> ImageIndexer(encoder, graph.imageIndex, graph.mediaMetadataDao, context, params).syncImageIds(context, included)
            MediaType.VIDEO -> VideoThumbnailLoader(encoder, graph.videoIndex, graph.mediaMetadataDao, context, params)
                .syncVideoIds(context, included) as BatchResult
        }
    }
}

/** Which job IndexService runs: index the chosen folders (0) or refresh them with the current model (1). */
enum class IndexJobType { LOCAL, REFRESH }

/** Where the current image model is. */
class ModelPathProvider {
    fun currentPath(): RawResource = RawResource(R.raw.clip_image_encoder_quant)
}

/** Empties a store: its cache, its file and its deletion log. */
fun Repository.clear() {
    cache.clear()
    index.clear()
    deletionLog.pending.clear()
    file.delete()
    deletionLog.file.delete()
}

/** Embeds the media of the chosen folders again with the model at the given path (the service's job 1). */
class MediaRefresher(private val context: Context, private val graph: AppGraph, private val folderIndexer: FolderIndexer) {
    suspend fun refresh(types: List<MediaType>, modelPath: RawResource, included: List<String>, excluded: List<String>, listener: BatchListener?) {
        for (type in types) (if (type == MediaType.IMAGE) graph.imageIndex else graph.videoIndex).clear()
        folderIndexer.index(types, included.map { Uri.parse(it) }, excluded.map { Uri.parse(it) }, listener, ImageEncoder(context, modelPath))
    }
}

/** Shows an IndexService run's progress in its notification; kind 1 indexes, 0 refreshes. */
class IndexProgressListener(private val service: IndexService, private val completion: Any?, private val kind: Int) : BatchListener {
    override fun onProgress(progress: Float) {
        service.showProgress(service.getString(if (kind == 1) R.string.indexing_title else R.string.refreshing_title), progress)
    }
}

/** [frameCount] frames of a video at even steps of its duration, each scaled to [width] x [height]. */
class FrameExtractor(
    private val context: Context, private val uri: Uri,
    private val frameCount: Int, private val width: Int, private val height: Int, private val completion: Any?,
) {
    operator fun invoke(): List<Bitmap> {
        val retriever = android.media.MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val durationMs = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            return (0 until frameCount).mapNotNull { i ->
                retriever.getFrameAtTime(durationMs * 1000L * i / frameCount, android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    ?.let { Bitmap.createScaledBitmap(it, width, height, true) }
            }
        } finally {
            retriever.release()
        }
    }
}

/** The daily worker skips its run while IndexService is indexing. */
fun shouldSkipIndexing(context: Context): Boolean = IndexService.isRunning
