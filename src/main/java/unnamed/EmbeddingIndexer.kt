/*
 * Keeps concepts, their embeddings and their links to image and video embeddings in step. Creating
 * or updating a concept first writes the row through the concept DAO in a write transaction, then
 * stores its int8 embedding in the concepts repository, and only then calls linkEmbeddings, which
 * reads that embedding back and scores it against the image and video repositories. updateLinks
 * re-scores one concept against candidate ids from the DAO, splitting them at 0.25 into rows
 * written through the link DAO and links saved through embeddingStore. Deletions remove database
 * rows before repository entries.
 */
package unnamed

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.zenmero.smartscan.core.data.MediaDatabase

class EmbeddingIndexer(
    val db: MediaDatabase,
    val embeddingStore: ConceptRepository,
    val concepts: Repository,
    val images: Repository,
    val videos: Repository
) {
    // Re-emits whenever the concept tables change.
    val conceptFlow = MappedFlow(
        createFlow(db, false, arrayOf("concept", "concept_crossref")) { ConceptQuery(22).invoke(it) },
        1
    )

    init {
        concepts.file.exists()
    }

    suspend fun createConcept(query: String, embedding: Embedding): Any? {
        // This timestamp goes on the concept row; the embedding entry reads the clock again, so
        // the two values can differ slightly.
        val now = System.currentTimeMillis()
        val dao = db.conceptDao()
        // Room's performSuspending with isReadOnly false and inTransaction true makes this a write
        // transaction; the block's result is cast to Long and used as the new row id for both the
        // repository entry and its links.
        val id = performSuspending(dao.database, false, true, ConceptWriteBlock(dao, Concept(0L, query, false, now), 17)) as Long
        // Must run before linkEmbeddings, because collectCandidates looks this entry up and
        // returns no candidates if it is absent.
        concepts.insert(listOf(EmbeddingEntry(id, System.currentTimeMillis(), embedding.toInt8())))
        return linkEmbeddings(id)
    }

    suspend fun deleteMedia(media: Long, type: MediaType) {
        val linkDao = embeddingStore.dao
        // The database rows tied to the media are removed in a write transaction before its
        // embedding leaves the image or video repository.
        performSuspending(linkDao.database, false, true, TypedDaoBlock(media, linkDao, type, 1))
        // The when has no else, so adding a MediaType value requires choosing its repository here.
        val repository = when (type) {
            MediaType.IMAGE -> images
            MediaType.VIDEO -> videos
        }
        repository.delete(listOf(media))
    }

    suspend fun deleteConcepts(words: List<Concept>) {
        val dao = db.conceptDao()
        performSuspending(dao.database, false, true, ConceptDaoBlock(dao, words, 1))
        // The same ids passed to the DAO remove the repository entries, so both stores drop the
        // same concepts.
        concepts.delete(words.map { it.id })
    }

    suspend fun updateConcept(word: Concept, embedding: Embedding): Any? {
        // Only updatedAt changes; the id stays the same, so the existing repository entry and
        // links are keyed the same way.
        val wordRef = word.copy(updatedAt = System.currentTimeMillis())
        val dao = db.conceptDao()
        performSuspending(dao.database, false, true, ConceptWriteBlock(dao, listOf(wordRef), 18))
        // The stored embedding is replaced, and the links are then recomputed from it.
        concepts.update(listOf(EmbeddingEntry(wordRef.id, System.currentTimeMillis(), embedding.toInt8())))
        return linkEmbeddings(wordRef.id)
    }

    suspend fun linkEmbeddings(newId: Long): Any? {
        val refs = collectCandidates(newId).map { (id, type, similarity) ->
            EmbeddingRef(newId, id, type, similarity)
        }
        return embeddingStore.saveLinks(refs)
    }

    // Links the concept to candidates with a cosine similarity of at least 0.25.
    suspend fun findMatches(word: EmbeddingEntry, type: MediaType): List<EmbeddingRef> {
        val refs = mutableListOf<EmbeddingRef>()
        val dao = db.conceptDao()
        // A read-only query outside a transaction that yields candidate ids of this media type for
        // the concept.
        val ids = performSuspending(dao.database, true, false, TypedDaoBlock(word.id, dao, type, 3)) as List<Long>
        val entries = (if (type == MediaType.IMAGE) images else videos).getByIds(ids)
        // Throws IllegalStateException when any id lacks a stored embedding, for example 5 ids but
        // only 4 entries.
        if (ids.size != entries.size) {
            error("Missing embeddings for some concepts")
        }
        for (candidate in entries) {
            val similarity = cosineSimilarity(candidate.embedding.toFloatArray(), word.embedding.toFloatArray())
            // A score of exactly 0.25 counts here, while findDissimilar keeps only scores below
            // 0.25, so the two thresholds never both accept one score.
            if (similarity >= 0.25f) {
                refs.add(EmbeddingRef(word.id, candidate.id, type, similarity))
            }
        }
        return refs
    }

    // Collects candidates whose cosine similarity with the concept is below 0.25.
    suspend fun findDissimilar(word: EmbeddingEntry, type: MediaType): List<EmbeddingRef> {
        val refs = mutableListOf<EmbeddingRef>()
        val dao = db.conceptDao()
        val ids = performSuspending(dao.database, true, false, TypedDaoBlock(word.id, dao, type, 2)) as List<Long>
        val entries = (if (type == MediaType.IMAGE) images else videos).getByIds(ids)
        if (entries.size != ids.size) {
            error("Missing embeddings for some concepts")
        }
        for (candidate in entries) {
            val similarity = cosineSimilarity(candidate.embedding.toFloatArray(), word.embedding.toFloatArray())
            if (similarity < 0.25f) {
                refs.add(EmbeddingRef(word.id, candidate.id, type, similarity))
            }
        }
        return refs
    }

    suspend fun collectCandidates(newId: Long): List<Triple<Long, MediaType, Float>> {
        val candidates = mutableListOf<Triple<Long, MediaType, Float>>()
        // With no stored embedding, an empty list is returned, and linkEmbeddings passes that
        // empty list on.
        val entry = findEntry(concepts, newId) ?: return candidates
        // toMap keeps the last score if search returns the same id twice.
        val imageScores = search(images, entry.embedding.toFloatArray(), 0.25f).toMap()
        val videoScores = search(videos, entry.embedding.toFloatArray(), 0.25f).toMap()
        candidates.addAll(imageScores.map { (id, score) -> Triple(id, MediaType.IMAGE, score) })
        candidates.addAll(videoScores.map { (id, score) -> Triple(id, MediaType.VIDEO, score) })
        return candidates
    }

    suspend fun updateLinks(word: EmbeddingEntry, type: MediaType): LinkResult {
        val store = embeddingStore
        // Both lists are built before any write, so the scores use the link state from before this
        // call.
        val dissimilar = findDissimilar(word, type)
        val similar = findMatches(word, type)
        if (dissimilar.isNotEmpty()) {
            val linkDao = store.dao
            val rows = dissimilar.map { CrossRefEntity(it.sourceId, it.targetId, it.type, it.similarity) }
            performSuspending(linkDao.database, false, true, LinkDaoBlock(linkDao, rows, 0))
        }
        if (similar.isNotEmpty()) {
            store.saveLinks(similar)
        }
        // Counts are taken from the scored lists, for example 3 rows below 0.25 and 7 at or above
        // give LinkResult(3, 7).
        return LinkResult(dissimilar.size, similar.size)
    }
}
