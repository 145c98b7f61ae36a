package unnamed

import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The deletion log of an index file (`<file>.tombstones`): deleted ids as big-endian longs. Loading
 * the store drops these ids; once enough pile up the file is rewritten without them and the log
 * is cleared.
 */
class DeletionLog(val file: File) {
    var pending: MutableSet<Long> = LinkedHashSet()

    fun readIds(): Set<Long> {
        val ids = LinkedHashSet<Long>(pending)
        if (file.exists()) {
            DataInputStream(file.inputStream().buffered()).use { stream ->
                try {
                    while (true) ids.add(stream.readLong())
                } catch (_: EOFException) {
                }
            }
        }
        return ids
    }

    fun append(ids: Collection<Long>) {
        DataOutputStream(BufferedOutputStream(FileOutputStream(file, true))).use { stream ->
            for (id in ids) stream.writeLong(id)
        }
        pending.addAll(ids)
    }
}

/**
 * An embedding index store: one index file of int8 records (see [EmbeddingConfig]) with its
 * deletion log, cached in memory once read.
 */
class Repository(
    val file: File,
    val dimension: Int = 512,
    val compactionRatio: Float = 0.1f,
    val compactionMinimum: Int = 50,
) {
    val codec = EmbeddingConfig(dimension)
    var cache = LinkedHashMap<Long, EmbeddingEntry>()
    /** id to record offset in the file. */
    var index: MutableMap<Long, Long> = LinkedHashMap()
    val deletionLog = DeletionLog(File(file.path + ".tombstones"))
    private val mutex = Mutex()

    suspend fun getAll(): List<EmbeddingEntry> { mutex.withLock {
        // A non-empty cache is returned as it is. An empty one is reloaded on
        // every call, including for a repository with no entries.
        if (cache.isNotEmpty()) {
            return cache.values.toList()
        }
        cache = loadAll()
        return cache.values.toList()
    } }

    suspend fun getByIds(ids: Collection<Long>): List<EmbeddingEntry> {
        val all = getAll().associateBy { it.id }
        return ids.mapNotNull { all[it] }
    }

    private suspend fun loadAll(): LinkedHashMap<Long, EmbeddingEntry> {
        try {
            // No file yet means no entries, and the deletion log is left
            // untouched.
            if (!file.exists()) {
                return LinkedHashMap<Long, EmbeddingEntry>()
            }
            // The read runs on Dispatchers.IO, and the entries and index come
            // back together in one pair.
            val store = withContext(Dispatchers.IO) { IndexFileReader.read(file, codec) }
            val loadedEntries = LinkedHashMap(store.first)
            index = LinkedHashMap(store.second)
            val deletedIds = deletionLog.readIds()
            // Deleted ids are dropped from both the entries and the index, so they
            // never appear in the returned map.
            for (id in deletedIds) {
                loadedEntries.remove(id)
                index.remove(id)
            }
            val deletedCount = deletedIds.size
            // Counted after the deletions are applied. With a ratio of 0.1, a
            // minimum of 50 and 300 entries left, max(30, 50) = 50 deletions are
            // needed before a rewrite.
            val entryCount = loadedEntries.size
            // Only rewrite the file once enough entries have been deleted.
            if (deletedCount == 0 || entryCount == 0 || deletedCount < maxOf((compactionRatio * entryCount).roundToInt(), compactionMinimum)) {
                // Below the threshold the deletion log is kept, so the same ids
                // are removed again on the next load.
                return loadedEntries
            }
            // The cache is set before the rewrite.
            cache = loadedEntries
            val remaining = loadedEntries.values.toList()
            withContext(Dispatchers.IO) { IndexFileRewriter(remaining).writeEmbeddings(file, codec, index) }
            // Only reached after the rewrite, so clearing the log never drops ids that are
            // still stored in the file.
            deletionLog.pending = LinkedHashSet()
            val logFile = deletionLog.file
            if (logFile.exists()) {
                logFile.delete()
            }
            return loadedEntries
        } catch (e: StoreFormatException) {
            var error: StoreException = e
            val fileSize = e.fileSize
            val entryCount = e.entryCount
            val sizes = listOf(fileSize, e.expectedSize, entryCount)
            // Without all three sizes there is nothing to compare, so the original error
            // is rethrown unchanged.
            for (size in sizes) {
                if (size == null) {
                    throw error
                }
            }
            // A file whose size matches the F32 layout cannot be read with the quantized codec.
            val rowSize = dimension * 4 + 16
            // Example: dimension 512 gives rowSize 512 * 4 + 16 = 2064 bytes, so 100
            // entries expect 100 * 2064 + 4 = 206404 bytes.
            val f32Size = entryCount!! * rowSize + 4
            // Any other size, or a missing fileSize, keeps the original
            // StoreFormatException.
            if (fileSize != null && f32Size == fileSize) {
                error = CodecMismatchException("Codec mismatch: quantize=true but the file passed stores embedding that are F32 format. ", null)
            }
            throw error
        }
    }

    /** Appends [embeddings] to the file; returns how many were written. */
    suspend fun insert(embeddings: List<EmbeddingEntry>): Int { mutex.withLock {
        // An empty batch returns 0 without loading or writing anything.
        if (embeddings.isEmpty()) {
            return 0
        }
        // The index must be populated before appending. loadAll fills it, and
        // its return value is discarded.
        if (index.isEmpty()) {
            loadAll()
        }
        validate(embeddings)
        val count = withContext(Dispatchers.IO) { EmbeddingFileWriter(file, codec, embeddings, index)() }
        // An empty cache is left empty, so the next read reloads from disk including these
        // entries. A populated cache is updated in place, replacing entries that share an
        // id.
        if (cache.isNotEmpty()) {
            for (embedding in embeddings) {
                cache[embedding.id] = embedding
            }
        }
        return count
    } }

    /** Replaces the stored entries that share an id with [embeddings] and rewrites the file; returns how many were replaced. */
    suspend fun update(embeddings: List<EmbeddingEntry>): Int { mutex.withLock {
        if (embeddings.isEmpty()) {
            return 0
        }
        validate(embeddings)
        val entries = if (cache.isNotEmpty()) cache else loadAll()
        // Ids that are not stored are left out; update never adds entries.
        val present = embeddings.filter { entries.containsKey(it.id) }
        for (embedding in present) {
            entries[embedding.id] = embedding
        }
        cache = entries
        withContext(Dispatchers.IO) { IndexFileRewriter(entries.values.toList()).writeEmbeddings(file, codec, index) }
        return present.size
    } }

    /** Records [ids] in the deletion log and drops them from memory; the file is compacted on a later load. */
    suspend fun delete(ids: Collection<Long>): Int = mutex.withLock {
        if (index.isEmpty()) {
            loadAll()
        }
        val present = ids.filter { index.containsKey(it) }
        withContext(Dispatchers.IO) { deletionLog.append(present) }
        present.forEach { cache.remove(it); index.remove(it) }
        present.size
    }

    private fun validate(embeddings: List<EmbeddingEntry>) {
        for (entry in embeddings) {
            val data = entry.embedding as? Int8Data ?: throw InvalidEmbeddingException("Embedding must be of type QInt8", null)
            if (data.values.size != dimension) {
                throw InvalidEmbeddingException("Embedding dimension ${data.values.size} != $dimension", null)
            }
        }
    }
}

/** The stored entries most like [embedding] (cosine at least [threshold]), best first, as (id, score). */
suspend fun search(repository: Repository, embedding: FloatArray, threshold: Float): List<Pair<Long, Float>> =
    repository.getAll()
        .map { it.id to cosineSimilarity(embedding, toFloatVector(it.embedding).values) }
        .filter { it.second >= threshold }
        .sortedByDescending { it.second }

suspend fun findEntry(repository: Repository, id: Long): EmbeddingEntry? = repository.getByIds(listOf(id)).firstOrNull()
