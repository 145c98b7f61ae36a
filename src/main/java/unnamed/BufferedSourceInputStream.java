/*
 * Presents a fo3 as an InputStream by reading from the cx held in its j field, which is refilled
 * through i.t(8192, buffer) only when it is empty; a -1 from that call is taken as end of stream.
 * When the source's k flag is set, available, both reads and transferTo call t41.q("closed") and
 * return 0 instead of reading.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BufferedSourceInputStream extends InputStream {

    public final fo3 source;

    public BufferedSourceInputStream(fo3 source) {
        this.source = source;
    }

    @Override
    public final int available() {
        fo3 source = this.source;
        if (source.k) {
            t41.q("closed");
            return 0;
        }
        // The buffer's j count is a long, so it is capped to fit an int: a j of 3,000,000,000
        // reports 2147483647.
        return (int) Math.min(source.j.j, Integer.MAX_VALUE);
    }

    @Override
    public final void close() {
        this.source.close();
    }

    @Override
    public final int read(byte[] bytes, int offset, int length) {
        bytes.getClass();
        fo3 src = this.source;
        cx buffer = src.j;
        if (src.k) {
            t41.q("closed");
            return 0;
        }
        z9.p(bytes.length, offset, length);
        // Upstream is asked for more only when j is 0, so a call never waits on upstream while
        // anything is still buffered.
        if (buffer.j == 0 && src.i.t(8192L, buffer) == -1) {
            return -1;
        }
        return buffer.read(bytes, offset, length);
    }

    @Override
    public final String toString() {
        return this.source + ".inputStream()";
    }

    @Override
    public final long transferTo(OutputStream outputStream) throws IOException {
        outputStream.getClass();
        fo3 source = this.source;
        cx buffer = source.j;
        if (source.k) {
            t41.q("closed");
            return 0L;
        }
        long total = 0;
        // Drain the buffer, refilling it from upstream until upstream is exhausted.
        while (buffer.j != 0 || source.i.t(8192L, buffer) != -1) {
            long size = buffer.j;
            total += size;
            long remaining = size;
            z9.p(size, 0L, remaining);
            m24 segment = buffer.i;
            while (remaining > 0) {
                segment.getClass();
                // Writes at most the unread part of the current segment, from b up to c: with b
                // 10, c 110 and 250 remaining, 100 bytes go out and the loop moves on to
                // segment.a().
                int count = (int) Math.min(remaining, segment.c - segment.b);
                outputStream.write(segment.a, segment.b, count);
                int newPos = segment.b + count;
                segment.b = newPos;
                long written = count;
                // j drops by each written count, so the outer loop refills only after the buffer
                // has been drained to 0.
                buffer.j -= written;
                remaining -= written;
                if (newPos == segment.c) {
                    m24 next = segment.a();
                    buffer.i = next;
                    p24.a(segment);
                    segment = next;
                }
            }
        }
        return total;
    }

    @Override
    public final int read() {
        fo3 src = this.source;
        cx buffer = src.j;
        if (src.k) {
            t41.q("closed");
            return 0;
        }
        // Masking with 255 turns a byte such as -1 into 255, so only end of stream returns -1.
        return (buffer.j == 0 && src.i.t(8192L, buffer) == -1) ? -1 : buffer.readByte() & 255;
    }
}
