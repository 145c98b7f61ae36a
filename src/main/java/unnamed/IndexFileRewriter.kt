/*
 * Writes a fresh index file in the reader's layout to a temporary file and moves it over the
 * target. As it goes, it records each entry's new byte offset into the caller's map. Entries are
 * written in list order, buffered at most 1000 records at a time, and only Int8Data embeddings are
 * accepted.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Rewrites a whole index file with [embeddings] (the store's compaction step). */
internal class IndexFileRewriter(private val embeddings: List<EmbeddingEntry>) {
    suspend fun writeEmbeddings(file: File, embeddingConfig: EmbeddingConfig, offsets: MutableMap<Long, Long>) {
        val name = file.name
        val index = name.lastIndexOf(".")
        // The temp file is created in the system temp directory, prefixed with the target name
        // without its extension; a prefix shorter than three characters makes createTempFile
        // throw.
        val temp = File.createTempFile(
            if (index != -1) name.substring(0, index) else name, ".tmp"
        )

        // A failed write or move deletes the partial temp file; the target keeps its old index.
        try {
            FileOutputStream(temp).channel.use { channel ->
                val count = embeddings.size
                // Only the header write is moved to the IO dispatcher; the record writes run on
                // the caller's context.
                withContext(Dispatchers.IO) {
                    embeddingConfig.writeHeader(channel, count)
                }
                val recordSize = embeddingConfig.recordSize
                // Record offsets start at byte 4
                var currentOffset = 4
                var start = 0
                while (start < embeddings.size) {
                    // Example: 2500 entries are written as chunks of 1000, 1000 and 500 records.
                    val end = minOf(start + 1000, embeddings.size)
                    val chunk = embeddings.subList(start, end)
                    // Each record is id (8 bytes), timestamp (8 bytes), then the quantized values.
                    // More bytes than recordSize allows overflow the buffer.
                    val buffer = ByteBuffer.allocate(chunk.size * recordSize)
                        .order(ByteOrder.LITTLE_ENDIAN)
                    for (entry in chunk) {
                        val itemId = entry.id
                        val bytes = when (val qbytes = entry.embedding) {
                            is Int8Data -> qbytes.values
                            else -> throw InvalidEmbeddingException("Embedding must be of type QInt8", null)
                        }
                        buffer.putLong(itemId)
                        buffer.putLong(entry.timestamp)
                        for (byte in bytes) {
                            buffer.put(byte)
                        }
                        // Offsets enter the map as each record is buffered, so if a later step
                        // throws, the map already holds new offsets for the earlier records.
                        offsets[itemId] = currentOffset.toLong()
                        currentOffset += recordSize
                    }
                    buffer.flip()
                    channel.write(buffer)
                    start = end
                }
            }

            // REPLACE_EXISTING together with ATOMIC_MOVE swaps the file in one step, so the target
            // holds either the old index or the complete new one.
            Files.move(
                temp.toPath(),
                file.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE
            )
        } catch (e: Throwable) {
            temp.delete()
            throw e
        }
    }
}
