package unnamed

import java.io.File
import java.io.FileOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Processes a single [payload] while holding a permit of [source], or writes [embeddings] to an index file.
 *
 * @param [source] limits how many items are processed at the same time
 * @param [config] processes the payload and receives progress updates
 * @param [payload] the item to process
 * @param [counter] shared between instances to track how many items are done
 * @param [embeddings] all items of the batch
 */
internal class ThumbnailCallback(
    private val source: Semaphore,
    private val config: BatchConfig,
    private val payload: Any?,
    private val counter: AtomicInteger,
    private val embeddings: List<Embedding>,
) {
    /**
     * The permit covers the whole body, including the finally block, so progress is reported
     * before another item can start. Exceptions from process are returned as Result.failure
     * instead of thrown.
     */
    suspend fun run(): Pair<Any?, Result<Any?>> = source.withPermit {
        try {
            val applicationContext = config.context.applicationContext
            val value = config.process(applicationContext, payload)
            Pair(payload, Result.success(value))
        } catch (exception: Exception) {
            Pair(payload, Result.failure(exception))
        } finally {
            // Progress is reported whether the item succeeded or not
            val progress = counter.incrementAndGet().toFloat() / embeddings.size
            // Progress is a fraction of the batch, so the third item finished out of 12 gives
            // 0.25.
            val listener = config.progressListener
            if (listener != null) {
                config.context.applicationContext
                listener.onProgress(progress)
            }
        }
    }

    suspend fun writeEmbeddings(file: File, embeddingConfig: EmbeddingConfig, mapping: MutableMap<Long, Long>) {
        val name = file.name
        val index = name.lastIndexOf(".")
        // The temp file takes the target's name without its extension.
        val temp = File.createTempFile(
            if (index != -1) name.substring(0, index) else name, ".tmp"
        )

        FileOutputStream(temp).channel.use { channel ->
            val count = embeddings.size
            withContext(Dispatchers.IO) {
                embeddingConfig.writeHeader(channel, count)
            }
            val recordSize = embeddingConfig.recordSize
            // Record offsets start at byte 4
            var currentOffset = 4
            var start = 0
            while (start < embeddings.size) {
                // Records are written in chunks of at most 1000 to bound buffer size, so 2500
                // embeddings go out as 1000, 1000 and 500.
                val end = minOf(start + 1000, embeddings.size)
                val chunk = embeddings.subList(start, end)
                // Each record is id (8 bytes), secondaryId (8 bytes), then the quantized values.
                // More bytes than recordSize allows overflow the buffer.
                val buffer = ByteBuffer.allocate(chunk.size * recordSize)
                    .order(ByteOrder.LITTLE_ENDIAN)
                for (inst in chunk) {
                    val itemId = inst.id
                    val bytes = when (val qbytes = inst.data) {
                        is Int8Data -> qbytes.values
                        else -> throw InvalidEmbeddingException("Embedding must be of type QInt8", null)
                    }
                    buffer.putLong(itemId)
                    buffer.putLong(inst.secondaryId)
                    for (byte in bytes) {
                        buffer.put(byte)
                    }
                    // Offsets step by recordSize, so with 24-byte records they run 4, 28, 52. A
                    // duplicate id keeps its last offset.
                    mapping[itemId] = currentOffset.toLong()
                    currentOffset += recordSize
                }
                (buffer as Buffer).flip()
                channel.write(buffer)
                start = end
            }
        }

        // The target is replaced only after every chunk is written, so readers never see a partial
        // index.
        Files.move(
            temp.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE
        )
    }
}
