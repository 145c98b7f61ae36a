package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OnnxValue;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.nio.FloatBuffer;
import java.nio.LongBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;

/** The text encoder's inference step: CLIP BPE tokens, padded to maxLength, to a unit-length embedding. */
final class TextEmbedding {

    private TextEmbedding() {
    }

    // Text embedding
    static float[] run(TextEncoder textEncoderState, String text) throws OrtException, InvalidEmbeddingException {
        int maxLength = textEncoderState.maxLength;
        EmbeddingSession embeddingSession = textEncoderState.session;
        if (!embeddingSession.isReady()) {
            throw new InvalidEmbeddingException("Model not loaded", null);
        }
        // Everything but ASCII letters, digits and spaces is dropped, e.g. "Café, 2!"
        // becomes "Caf 2".
        String cleaned = Pattern.compile("[^A-Za-z0-9 ]").matcher(text).replaceAll("");
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String lowerCase = cleaned.toLowerCase(Locale.ROOT);
        Integer[] startIds = new Integer[1];
        startIds[0] = Integer.valueOf(textEncoderState.startId);
        ArrayList prefixIds = CollectionsKt.arrayListOf(startIds);
        TextTokenizer textTokenizer = textEncoderState.tokenizer;
        Sequence tokens = SequencesKt.flatMapIterable(
                SequencesKt.map(textTokenizer.wordPiece.findAll(lowerCase, 0), TextEmbedding::byteEncode),
                textTokenizer::bpe);
        ArrayList tokenIds = new ArrayList();
        for (Iterator iterator = tokens.iterator(); iterator.hasNext();) {
            String token = (String) iterator.next();
            // Every token reaching here must be a vocab key. A missing one gives null,
            // which throws on intValue.
            Object id = ((HashMap) textTokenizer.vocab).get(token);
            tokenIds.add(Integer.valueOf(((Number) id).intValue()));
        }
        // The sequence is the start id, then the token ids, then the end id.
        List truncated = CollectionsKt.take(CollectionsKt.plus(CollectionsKt.plus((Collection) prefixIds, (Iterable) tokenIds), Integer.valueOf(textEncoderState.endId)), maxLength);
        ArrayList ids = new ArrayList(truncated);
        if (ids.size() < maxLength) {
            // Example: maxLength 77 with 12 ids adds 65 zeros.
            int paddingSize = maxLength - ids.size();
            ArrayList padding = new ArrayList(paddingSize);
            for (int index = 0; index < paddingSize; index++) {
                padding.add(0);
            }
            ids.addAll(padding);
        }
        // The buffer has room for exactly maxLength ids. Putting more throws
        // BufferOverflowException, so ids must not be longer than that.
        LongBuffer idBuffer = LongBuffer.allocate(maxLength);
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            // Each id is widened from int to long, because the buffer is a LongBuffer.
            idBuffer.put(((Number) it.next()).intValue());
        }
        idBuffer.rewind();
        // This is a batch of one sequence of maxLength ids.
        long[] shape = {1L, maxLength};
        OrtSession ortSession = embeddingSession.session;
        List inputNameList = null;
        if (ortSession != null) {
            Set<String> inputNames = ortSession.getInputNames();
            if (inputNames != null) {
                inputNameList = CollectionsKt.toList(inputNames);
            }
        }
        Map inputs = Collections.singletonMap((String) CollectionsKt.first(inputNameList),
                OnnxTensor.createTensor(embeddingSession.environment, idBuffer, shape));
        LinkedHashMap outputs = embeddingSession.run(inputs);
        OnnxTensor outputTensor = (OnnxTensor) CollectionsKt.first(outputs.values());
        try {
            FloatBuffer floatBuffer = outputTensor.getFloatBuffer();
            return EmbeddingsKt.normalized(EmbeddingsKt.readFloats(floatBuffer));
        } finally {
            Iterator it2 = outputs.values().iterator();
            while (it2.hasNext()) {
                ((OnnxValue) it2.next()).close();
            }
        }
    }

    // The CLIP byte-level mapping of one regex token: each code point to its printable stand-in.
    static String byteEncode(MatchResult match) {
        match.getClass();
        String matched = match.getValue();
        matched.getClass();
        Stream codePoints = matched.codePoints().boxed();
        Object[] parts = codePoints.map(TextEmbedding::byteName).toArray();
        parts.getClass();
        return ArraysKt.joinToString(parts, "", "", "", -1, "...", null);
    }

    static String byteName(Object boxedCodePoint) {
        Integer codePoint = (Integer)boxedCodePoint;
        Object name = ((Map<Integer, String>)CharacterNames.table.getValue()).get(codePoint);
        name.getClass();
        return (String)name;
    }
}
