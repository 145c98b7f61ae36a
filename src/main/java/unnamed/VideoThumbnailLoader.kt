/*
 * Computes one averaged frame embedding per device video and stores it, after working out which
 * videos need one. syncVideoIds compares media ids and their date-added values with the ids held
 * in the repository and in the store. It clears store rows for every id that needs work and hands
 * the resulting VideoRecords to processBatch. loadThumbnail produces a record-and-embedding pair
 * through buildThumbnailFeatures, and loadItems writes such pairs to the repository and then to
 * the store.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.IOException
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoThumbnailLoader(
    val encoder: ImageEncoder,
    val repository: Repository,
    val store: MediaMetadataDao,
    context: Context, params: ThumbnailParams,
) : BatchConfig<VideoRecord, Embedding, EmbeddingEntry>(context, params, Options()) {

    /**
     * The frame count, width and height passed to FrameExtractor for every video.
     */
    val frameCount = 10
    val width = 224
    val height = 224
    /**
     * When true, the embedding is built as quantized Int8Data; when false, as ByteVector.
     */
    val normalized = true

    override suspend fun loadItems(
        list: List<Pair2>
    ): Any? {

        val tracked = ArrayList<EmbeddingEntry>(
                list.size
        )

        for (pair in list) {
            // Each pair's first must be a VideoRecord and its second an Embedding, or the casts
            // throw.
            val record = pair.first as VideoRecord

            tracked.add(
                EmbeddingEntry(
                    record.id, record.dateAdded,
                    pair.second as Embedding
                )
            )
        }

        // The store append (SuspendBlock kind 8), then the media rows.
        withContext(Dispatchers.IO) { repository.insert(tracked) }
        store.insertMediaBatch(ArrayList(list.map { it.first as VideoRecord }))
        // Whatever the loader produces is not returned; loadItems always yields Unit.
        return Unit
    }

    override suspend fun loadThumbnail(
        context: Context,
        item: Any?
    ): Any? {

        return buildThumbnailFeatures(context, item as VideoRecord)
    }

    @Throws(IOException::class)
    suspend fun syncVideoIds(
        context: Context,
        list: List<Uri>
    ): Any? {

        val kind = MediaType.VIDEO
        // The !! throws if the query returns null.
        val dates = RegexUtils.queryMediaDateAdded(context, kind, list, params.excluded)!!

        val known = repository.getAll() as Iterable<*>

        val knownIds =
            ArrayList<Long>(
                known.count()
            )

        val knownIterator = known.iterator()
        while (knownIterator.hasNext()) {
            val record = knownIterator.next() as EmbeddingEntry
            knownIds.add(record.id)
        }

        val knownSet = knownIds.toSet()

        val storedSet = (store.getMediaIds(kind) as Iterable<*>).toSet()

        val ids = dates.keys
        val pending = ArrayList<Long>()

        // Skip ids already present in both the repository and the store.
        val idIterator = ids.iterator()
        while (idIterator.hasNext()) {
            val id = idIterator.next() as Long

            // An id is redone when either side lacks it. For example, id 7 that is in the store
            // but not the repository is reprocessed.
            if (storedSet.contains(id) && knownSet.contains(id)) {
                continue
            }
            pending.add(id)
        }

        val records = ArrayList<VideoRecord>()

        val pendingIterator = pending.iterator()
        while (pendingIterator.hasNext()) {
            val id = pendingIterator.next()
            val dateAdded = dates[id] ?: continue
            records.add(VideoRecord(id, kind, dateAdded, null))
        }

        // Store rows for the pending ids are removed first, so an id held by only one side is
        // rebuilt from scratch.
        store.deleteMediaByIds(records.map { it.id }, kind)
        return processBatch(records)
    }

    suspend fun buildThumbnailFeatures(
        context: Context,
        record: VideoRecord
    ): Serializable {
        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, record.id)
        val frames = withContext(Dispatchers.IO) { FrameExtractor(context, uri, frameCount, width, height, null)() } as List<*>
        val list = ThumbnailUtilsKt.embedFrames(context, encoder, frames)

        // Needs at least one frame vector, and no frame longer than the first. For example, frames
        // [1,3] and [3,5] sum to [4,8] and average to [2,4] before normalizing.
        val length = list[0].size
        val sums = FloatArray(length)

        // Average the per-frame vectors.
        val frameIterator = list.iterator()
        while (frameIterator.hasNext()) {
            val frame = frameIterator.next()

            for (index in frame.indices) {
                sums[index] += frame[index]
            }
        }

        val averages = FloatArray(length)

        for (i in 0 until length) {
            averages[i] = sums[i] / list.size
        }

        val features = ThumbnailUtilsKt.normalize(averages)

        val embedding: Any = if (this.normalized) {
            Int8Data(ThumbnailUtilsKt.quantize(features))
        } else ByteVector(features)
        return Pair2(record, embedding)
    }
}
