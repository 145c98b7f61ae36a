/*
 * Turns a bitmap into a unit-length embedding. It center-crops the bitmap to a square and scales
 * it to 224x224. It then writes each channel's pixels as mean/std-normalized floats into a direct
 * buffer, channel by channel, then row by row, then column by column. That buffer goes as one
 * tensor to the first input of the encoder's ONNX session. The session must report ready first,
 * the first output tensor is read as floats and normalized, and every output is closed afterwards.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OnnxValue;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** The image encoder's inference step: the bitmap to a unit-length embedding. */
final class ImageEmbedding {

    private ImageEmbedding() {
    }

    // Image embedding
    static float[] run(ImageEncoder imageEncoder, Bitmap bitmap) throws OrtException, InvalidEmbeddingException {
        EmbeddingSession embeddingSession = imageEncoder.session;
        if (!embeddingSession.isReady()) {
            throw new InvalidEmbeddingException("Model not loaded", null);
        }
        // A batch of one image with three channels of 224 by 224, matching the order in which the
        // loops below fill the buffer.
        long[] shape = {1L, 3L, 224L, 224L};
        // Center-crop to a square before scaling
        int left;
        int side;
        int top;
        // Example: a 400x300 bitmap gives left = 200 - 150 = 50, top 0 and side 300, which is the
        // centred 300x300 square; a square bitmap takes this branch with left 0.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            left = bitmap.getWidth() / 2 - bitmap.getHeight() / 2;
            side = bitmap.getHeight();
            top = 0;
        } else {
            top = bitmap.getHeight() / 2 - bitmap.getWidth() / 2;
            side = bitmap.getWidth();
            left = 0;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, side, side);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(cropped, 224, 224, false);
        // 3072 * 196 = 602112 bytes, which is 150528 four-byte floats, exactly 3 * 224 * 224.
        FloatBuffer pixels = ByteBuffer.allocateDirect(3072 * 196).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int channel = 0; channel < 3; channel++) {
            for (int row = 0; row < 224; row++) {
                for (int column = 0; column < 224; column++) {
                    int pixel = scaledBitmap.getPixel(column, row);
                    // Channel 0 shifts red into the low byte, 1 shifts green, and 2 leaves blue
                    // where it is; the & 255 below keeps that byte and scales it to 0..1 before
                    // the per-channel mean and std are applied.
                    switch (channel) {
                        case 0:
                            pixel >>= 16;
                            break;
                        case 1:
                            pixel >>= 8;
                            break;
                    }
                    pixels.put((((pixel & 255) / 255.0f) - ImageEncoder.MEAN[channel]) / ImageEncoder.STD[channel]);
                }
            }
        }
        // The puts leave the position at the end of the buffer; rewinding lets the tensor read all
        // of it from the start.
        pixels.rewind();
        OrtSession ortSession = embeddingSession.session;
        List inputNameList = null;
        if (ortSession != null) {
            Set<String> inputNames = ortSession.getInputNames();
            if (inputNames != null) {
                inputNameList = CollectionsKt.toList(inputNames);
            }
        }
        // The tensor is bound to the first name in the session's input-name set.
        Map inputs = Collections.singletonMap((String) CollectionsKt.first(inputNameList),
                OnnxTensor.createTensor(embeddingSession.environment, pixels, shape));
        LinkedHashMap outputs = embeddingSession.run(inputs);
        OnnxTensor outputTensor = (OnnxTensor) CollectionsKt.first(outputs.values());
        try {
            FloatBuffer floatBuffer = outputTensor.getFloatBuffer();
            return EmbeddingsKt.normalized(EmbeddingsKt.readFloats(floatBuffer));
        } finally {
            // The result array is produced before this finally block runs, and the block closes
            // every output whether reading or normalizing succeeded or threw.
            Iterator it = outputs.values().iterator();
            while (it.hasNext()) {
                ((OnnxValue) it.next()).close();
            }
        }
    }
}
