/*
 * Appends quantized embeddings to a file whose first four bytes hold a little-endian entry count.
 * Entries go after the existing data through a reusable direct buffer that is flushed in roughly 4
 * MiB chunks. After that the count is rewritten and the channel forced, and only then does
 * offsetTable get each id's byte offset.
 */
package unnamed

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmbeddingFileWriter(
    private val file: File,
    private val config: EmbeddingConfig,
    private val embeddings: List<EmbeddingEntry>,
    private val offsetTable: MutableMap<Long, Long>
) {
    suspend operator fun invoke(): Int = RandomAccessFile(file, "rw").use { raf ->
        val channel = raf.channel
        val fileSize = channel.size()
        val initialCount = if (fileSize >= 4) {
            withContext(Dispatchers.IO) {
                // The 4-byte header holds the number of stored entries
                val header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                channel.read(header, 0)
                header.flip()
                header.int
            }
        } else 0
        val newCount = initialCount + embeddings.size
        // Files under four bytes count as empty, so writing starts at offset 4.
        val startOffset = if (fileSize >= 4) channel.size() else 4L
        channel.position(startOffset)

        val chunkSize = 4 * 1024 * 1024
        // With entrySize 528, maxItems is 4194304 / 528 = 7943; an entry larger than 4 MiB still
        // gets a one-entry buffer.
        val maxItems = (chunkSize / config.entrySize).coerceAtLeast(1)
        val buffer = ByteBuffer.allocateDirect(
            (maxItems * config.entrySize).coerceAtLeast(config.entrySize)
        ).order(ByteOrder.LITTLE_ENDIAN)

        for (ve in embeddings) {
            // An entry that is not Int8Data throws here, possibly after earlier chunks were
            // written but before the count or offsetTable change.
            val q8 = ve.embedding as? Int8Data
                ?: throw InvalidEmbeddingException("Embedding must be of type QInt8", null)

            if (buffer.remaining() < config.entrySize) {
                buffer.flip()
                while (buffer.hasRemaining()) channel.write(buffer)
                buffer.clear()
            }

            buffer.putLong(ve.id)
            buffer.putLong(ve.timestamp)
            for (b in q8.values) {
                buffer.put(b)
            }
        }

        if (buffer.position() > 0) {
            buffer.flip()
            while (buffer.hasRemaining()) channel.write(buffer)
            buffer.clear()
        }

        withContext(Dispatchers.IO) {
            // Store the updated entry count in the header
            val header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
            header.putInt(newCount)
            header.flip()
            channel.write(header, 0)
        }
        channel.force(false)

        var i = 0
        for (ve in embeddings) {
            // Offsets assume fixed-size entries in list order: with startOffset 4 and entrySize
            // 528, the third entry lands at 4 + 2 * 528 = 1060.
            offsetTable[ve.id] = startOffset + (i.toLong() * config.entrySize)
            i++
        }
        embeddings.size
    }
}
