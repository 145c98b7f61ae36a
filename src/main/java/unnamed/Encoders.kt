package unnamed

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OnnxValue
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A model or tokenizer file shipped in res/raw. */
class RawResource(val resId: Int) {
    fun readBytes(context: Context): ByteArray = context.resources.openRawResource(resId).use { it.readBytes() }
}

/** An ONNX Runtime session on a model from res/raw; ready until closed. */
class EmbeddingSession(context: Context, model: RawResource) {
    @JvmField val environment: OrtEnvironment = OrtEnvironment.getEnvironment()
    @JvmField var session: OrtSession? = environment.createSession(model.readBytes(context))

    fun isReady(): Boolean = session != null

    /** Runs the model; the caller closes the output values. */
    fun run(inputs: Map<String, OnnxTensor>): LinkedHashMap<String, OnnxValue> {
        val outputs = LinkedHashMap<String, OnnxValue>()
        for ((name, value) in session!!.run(inputs)) outputs[name] = value
        inputs.values.forEach { it.close() }
        return outputs
    }

    fun close() {
        session?.close()
        session = null
    }
}

/** CLIP's byte-level BPE: vocab (token to id) and merge ranks from res/raw. */
class TextTokenizer(context: Context, vocabPath: RawResource, mergesPath: RawResource) {
    @JvmField val vocab: HashMap<String, Int> = HashMap<String, Int>().apply {
        for ((token, id) in Json.parseToJsonElement(String(vocabPath.readBytes(context))).jsonObject) {
            put(token, id.jsonPrimitive.int)
        }
    }
    private val ranks: Map<Pair<String, String>, Int> = String(mergesPath.readBytes(context)).lines()
        .filter { it.isNotBlank() && !it.startsWith("#version") }
        .mapIndexed { rank, line -> line.substringBefore(' ') to line.substringAfter(' ') to rank }
        .toMap()

    /** Splits text into words, numbers and punctuation runs, as CLIP does. */
    @JvmField val wordPiece = Regex(
        """<\|startoftext\|>|<\|endoftext\|>|'s|'t|'re|'ve|'m|'ll|'d|[\p{L}]+|[\p{N}]|[^\s\p{L}\p{N}]+""",
        RegexOption.IGNORE_CASE
    )

    /** One byte-mapped word to its BPE pieces: the last symbol carries `</w>`; the lowest-ranked pair merges first. */
    fun bpe(token: String): List<String> {
        var parts = token.dropLast(1).map { it.toString() } + (token.last() + "</w>")
        while (parts.size > 1) {
            val best = parts.zipWithNext().withIndex().minByOrNull { ranks[it.value] ?: Int.MAX_VALUE }!!
            if (ranks[best.value] == null) break
            parts = parts.take(best.index) + (best.value.first + best.value.second) + parts.drop(best.index + 2)
        }
        return parts
    }
}

/** CLIP's byte-to-unicode table: printable bytes stand for themselves, the others take code points from 256 on. */
object CharacterNames {
    @JvmField val table: Lazy<Map<Int, String>> = lazy {
        val printable = ('!'.code..'~'.code) + ('¡'.code..'¬'.code) + ('®'.code..'ÿ'.code)
        var extra = 0
        (0..255).associateWith { byte ->
            if (byte in printable) byte.toChar().toString() else (256 + extra++).toChar().toString()
        }
    }
}

/** The CLIP text encoder: text to a 512-dimension unit embedding. */
class TextEncoder(context: Context, modelPath: RawResource, vocabPath: RawResource, mergesPath: RawResource) {
    @JvmField val session = EmbeddingSession(context, modelPath)
    @JvmField val tokenizer = TextTokenizer(context, vocabPath, mergesPath)
    @JvmField val maxLength = 77
    @JvmField val startId = tokenizer.vocab.getValue("<|startoftext|>")
    @JvmField val endId = tokenizer.vocab.getValue("<|endoftext|>")

    suspend fun embed(text: String): FloatArray = withContext(Dispatchers.Default) { TextEmbedding.run(this@TextEncoder, text) }

    fun close() = session.close()
}

/** The CLIP image encoder: a bitmap to a 512-dimension unit embedding. */
class ImageEncoder(context: Context, modelPath: RawResource) {
    @JvmField val session = EmbeddingSession(context, modelPath)

    suspend fun embed(bitmap: Bitmap): FloatArray = withContext(Dispatchers.Default) { ImageEmbedding.run(this@ImageEncoder, bitmap) }

    fun close() = session.close()

    companion object {
        /** CLIP's per-channel pixel mean and standard deviation. */
        @JvmField val MEAN = floatArrayOf(0.48145466f, 0.4578275f, 0.40821073f)
        @JvmField val STD = floatArrayOf(0.26862954f, 0.26130258f, 0.27577711f)
    }
}

/** The two encoders a search uses. */
class TextEncoderPair(val textEncoder: TextEncoder, val imageEncoder: ImageEncoder)
