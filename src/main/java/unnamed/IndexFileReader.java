/*
 * Reads the little-endian index file layout: a four-byte count, then count fixed-size records.
 * Each record holds an eight-byte id, an eight-byte timestamp and vectorSize quantized bytes. read
 * maps the whole file and returns the entries by id together with each record's byte offset.
 * readCount reads only the header through an already open channel and checks the count against the
 * file size.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/** Reads an index file: the entries by id and each record's offset. */
final class IndexFileReader {

    private IndexFileReader() {
    }

    // Load embeddings: int count header, then records of id, long value and vector bytes
    static Pair<Map<Long, EmbeddingEntry>, Map<Long, Long>> read(File file, EmbeddingConfig embeddingConfig) throws IOException, StoreFormatException {
        Map embeddings = new LinkedHashMap();
        Map offsets = new LinkedHashMap();
        FileChannel channel = new FileInputStream(file).getChannel();
        try {
            long fileSize = channel.size();
            int recordSize = embeddingConfig.recordSize;
            // Anything shorter than the header fails at once, so a zero-byte file is rejected
            // rather than read as an empty index.
            if (fileSize < 4L) {
                throw new StoreFormatException("File too small to contain header", null, null, null);
            }
            ByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, fileSize)
                    .order(ByteOrder.LITTLE_ENDIAN);
            int count = buffer.getInt();
            long stride = recordSize;
            // Example: count 2 with recordSize 528 expects 2 * 528 + 4 = 1060 bytes; the long
            // stride widens the product, so it can't overflow int.
            long expectedSize = count * stride + 4L;
            if (count < 0 || expectedSize != fileSize) {
                throw new StoreFormatException("Invalid file: count=" + count + ", fileSize=" + fileSize + ", expectedSize=" + expectedSize,
                        Integer.valueOf(count), Integer.valueOf((int) fileSize), Integer.valueOf((int) expectedSize));
            }
            long offset = 4L;
            // Records are read in file order; a repeated id keeps its last entry and offset, while
            // the map keeps that id's first insertion position.
            for (int index = 0; index < count; index++) {
                long id = buffer.getLong();
                long timestamp = buffer.getLong();
                byte[] vector = new byte[embeddingConfig.vectorSize];
                // The reads advance by 16 + vectorSize bytes per record, while the size check
                // above is made against recordSize.
                buffer.get(vector);
                embeddings.put(Long.valueOf(id), new EmbeddingEntry(id, timestamp, new Int8Data(vector)));
                offsets.put(Long.valueOf(id), Long.valueOf(offset));
                offset += stride;
            }
        } catch (Throwable error) {
            channel.close();
            throw error;
        }
        channel.close();
        return new Pair(embeddings, offsets);
    }

    // Read and validate the embedding count header
    static int readCount(EmbeddingConfig embeddingConfig, FileChannel fileChannel) throws IOException, StoreFormatException {
        ByteBuffer header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        // Seeking to 0 reads the header wherever the channel was positioned, and afterwards the
        // channel is left at byte 4.
        fileChannel.position(0L);
        if (fileChannel.read(header) != 4) {
            throw new StoreFormatException("Failed to read header count", null, null, null);
        }
        // flip switches the header buffer from being filled by read to being read by getInt.
        header.flip();
        long fileSize = fileChannel.size();
        int count = header.getInt();
        // count must lie in 0..fileSize / recordSize; for example, a 1060-byte file with
        // recordSize 528 accepts counts 0 to 2.
        long maxCount = fileSize / embeddingConfig.recordSize;
        long countValue = count;
        if (0L > countValue || countValue > maxCount) {
            throw new StoreFormatException("Unexpected count: count=" + count, null, null, null);
        }
        return count;
    }
}
