package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.channels.FileChannel
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** An embedding vector: quantized to int8 ([Int8Data], as the index files store it) or plain floats ([ByteVector]). */
sealed interface Embedding {
    fun dimension(): Int = when (this) {
        is Int8Data -> values.size
        is ByteVector -> values.size
    }
}

/** An int8 embedding: each value of the unit vector times 127. */
class Int8Data(@JvmField val values: ByteArray) : Embedding

/** A float embedding. */
class ByteVector(@JvmField val values: FloatArray) : Embedding

/** One record of an index file: media (or cluster / concept) id, its timestamp, its embedding. */
data class EmbeddingEntry(val id: Long, val timestamp: Long, val embedding: Embedding)

/** Record layout of an index file: [int64 id][int64 timestamp][int8 x vectorSize]. */
class EmbeddingConfig(@JvmField val vectorSize: Int) {
    @JvmField val recordSize = 16 + vectorSize
    val entrySize get() = recordSize

    /** Writes the 4-byte little-endian record count at position 0; the channel is left at position 4. */
    fun writeHeader(channel: FileChannel, count: Int) {
        // count is written as the 4-byte header.
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(count)
        buffer.flip()
        channel.position(0L)
        // FileChannel.write may write fewer bytes than remain, so it repeats until the buffer is
        // drained.
        while (buffer.hasRemaining()) {
            channel.write(buffer)
        }
    }
}

open class StoreException(message: String, cause: Throwable?) : Exception(message, cause)

/** The index file's size does not fit its header; the sizes are kept for the codec check. */
class StoreFormatException(message: String, val entryCount: Int?, val fileSize: Int?, val expectedSize: Int?) :
    StoreException(message, null)

/** The file holds F32 records while the store reads int8 ones. */
class CodecMismatchException(message: String, cause: Throwable?) : StoreException(message, cause)

class InvalidEmbeddingException(message: String, cause: Throwable?) : Exception(message, cause)

/** Copies the model output out of its native buffer. */
fun readFloats(buffer: FloatBuffer): FloatArray {
    val values = FloatArray(buffer.remaining())
    buffer.get(values)
    return values
}

/** The vector scaled to unit length (a zero vector stays zero). */
fun FloatArray.normalized(): FloatArray {
    val norm = sqrt(sumOf { (it * it).toDouble() }).toFloat()
    return if (norm == 0f) copyOf() else FloatArray(size) { this[it] / norm }
}

/** Unit vector to int8: value x 127, rounded. */
fun quantize(values: FloatArray): ByteArray =
    ByteArray(values.size) { (values[it] * 127f).roundToInt().coerceIn(-127, 127).toByte() }

fun toInt8(values: FloatArray): Int8Data = Int8Data(quantize(values))

/** Any embedding as floats (int8 values divided by 127). */
fun toFloatVector(embedding: Embedding): ByteVector = when (embedding) {
    is ByteVector -> embedding
    is Int8Data -> ByteVector(FloatArray(embedding.values.size) { embedding.values[it] / 127f })
}

fun Embedding.toFloatArray(): FloatArray = toFloatVector(this).values

/** Any embedding as int8 (float values quantized). */
fun Embedding.toInt8(): Int8Data = this as? Int8Data ?: toInt8(toFloatVector(this).values)

/** Cosine similarity of [embedding] with each of [embeddings]. */
fun distances(embedding: Embedding, embeddings: List<Embedding>): List<Float> =
    embeddings.map { cosineSimilarity(embedding.toFloatArray(), it.toFloatArray()) }

fun similarityInt8(a: ByteArray, b: ByteArray): Float =
    cosineSimilarity(Int8Data(a).toFloatArray(), Int8Data(b).toFloatArray())

/** The indices of the at most [k] values at or above [threshold], highest first. */
fun topIndicesAbove(values: List<Float>, k: Int, threshold: Float): List<Int> =
    values.indices.filter { values[it] >= threshold }.sortedByDescending { values[it] }.take(k)

fun cosineSimilarity(a: FloatArray, b: FloatArray): Float {
    var dot = 0.0
    var normA = 0.0
    var normB = 0.0
    for (i in a.indices) {
        dot += a[i] * b[i]
        normA += a[i] * a[i]
        normB += b[i] * b[i]
    }
    return if (normA == 0.0 || normB == 0.0) 0f else (dot / sqrt(normA * normB)).toFloat()
}
