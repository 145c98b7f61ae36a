package unnamed

import android.util.Log
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Batches run one after another; only the items inside one batch run concurrently.
 */
class BatchProcessor {

    suspend fun processBatches(
        batches: List<List<Any>>,
        config: BatchConfig
    ): BatchResult = coroutineScope {
        val listener = config.listener
        val context = config.context
        val itemCounter = AtomicInteger(0)
        val startTime = System.currentTimeMillis()
        var totalSuccesses = 0

        try {
            // With no batches, onStart is never called and no store is created; onComplete still
            // gets Success(0, 0).
            if (batches.isEmpty()) {
                Log.w("BatchProcessor", "No items to process.")
                val result = BatchResult.Success(0, 0L)
                listener?.onComplete(result)
                return@coroutineScope result
            }
            val logic = EmbeddingStore(context.applicationContext, config.storeConfig)

            listener?.onStart()

            for (batch in batches) {
                // Limits how many items of one batch are processed at the same time
                val semaphore = Semaphore(logic.maxConcurrency())
                val results = batch.map { item ->
                    async {
                        semaphore.withPermit {
                            // runCatching turns a failing item into an onItemError call instead of
                            // failing the whole batch.
                            item to runCatching { config.processItem(item, itemCounter, batches) }
                        }
                    }
                }
                val awaitedResults = ArrayList<Any?>()
                try {
                    // Awaiting in list order keeps awaitedResults in the same order as the batch.
                    for (deferred in results) {
                        val (item, outcome) = deferred.await()
                        if (outcome.isSuccess) {
                            awaitedResults.add(outcome.getOrThrow())
                        } else {
                            val exception = outcome.exceptionOrNull()!! as Exception
                            listener?.onItemError(context.applicationContext, exception, item)
                        }
                    }
                } catch (e: Exception) {
                    // Cancels the item tasks still running before the error ends the run.
                    results.forEach { it.cancel() }
                    throw e
                }
                totalSuccesses += awaitedResults.size
                config.onBatchComplete(awaitedResults)
            }

            val totalTime = System.currentTimeMillis() - startTime
            val result = BatchResult.Success(totalSuccesses, totalTime)
            listener?.onComplete(result)
            result
        } catch (e: CancellationException) {
            listener?.onCancel()
            throw e
        } catch (e: Exception) {
            // totalSuccesses counts only batches that finished before the error.
            val result = BatchResult.Failure(totalSuccesses, System.currentTimeMillis() - startTime, e)
            listener?.onError(result)
            result
        }
    }


    suspend fun writeEmbeddings(
        outputFile: File,
        embeddingConfig: EmbeddingConfig,
        embeddingEntries: ArrayList<Embedding>,
        idToOffset: MutableMap<Long, Long>,
    ): Int = RandomAccessFile(outputFile, "rw").use { raf ->
        val channel = raf.channel
        var highestIndexedId = 0

        // Layout is a 4-byte little-endian count header, then fixed-size entries; new entries are
        // appended after existing data.
        val dataStart = if (channel.size() >= 4) {
            highestIndexedId = withContext(Dispatchers.IO) {
                // Entry count stored in the 4-byte header
                val header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                channel.read(header, 0)
                header.flip()
                header.int
            }
            channel.size()
        } else {
            4L
        }

        val totalCount = highestIndexedId + embeddingEntries.size

        channel.position(dataStart)

        val bufferSize = 4 * 1024 * 1024
        // The 4 MiB buffer is rounded down to whole entries, e.g. entrySize 1000 gives 4,194,000
        // bytes.
        val bulkBuffer = ByteBuffer
            .allocateDirect(maxOf(embeddingConfig.entrySize, (bufferSize / embeddingConfig.entrySize).coerceAtLeast(1) * embeddingConfig.entrySize)) // at least room for 1 entry
            .order(ByteOrder.LITTLE_ENDIAN)

        // A non-Int8Data entry aborts the write, leaving the header and idToOffset unchanged.
        embeddingEntries.forEach { entry ->
            val q = (entry.data as? Int8Data)
                ?: throw InvalidEmbeddingException("Embedding must be of type QInt8", null)

            if (bulkBuffer.remaining() < embeddingConfig.entrySize) {
                bulkBuffer.flip()
                while (bulkBuffer.hasRemaining()) channel.write(bulkBuffer)
                bulkBuffer.clear()
            }

            bulkBuffer.putLong(entry.id)
            bulkBuffer.putLong(entry.sourceId)
            for (b in q.values) bulkBuffer.put(b)
        }

        if (bulkBuffer.position() > 0) {
            bulkBuffer.flip()
            while (bulkBuffer.hasRemaining()) channel.write(bulkBuffer)
            bulkBuffer.clear()
        }

        // The count is written only after all entry bytes are written.
        withContext(Dispatchers.IO) {
            // Store the new entry count in the header
            val header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(totalCount)
            header.flip()
            channel.write(header, 0)
        }

        // idToOffset is filled only after force, so offsets point at data already written to the
        // file.
        channel.force(false)

        // Update index map
        embeddingEntries.forEachIndexed { index, entry ->
            idToOffset[entry.id] = index.toLong() * embeddingConfig.entrySize + dataStart
        }
        embeddingEntries.size
    }
}
