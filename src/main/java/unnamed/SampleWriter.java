/*
 * Holds the offsets, time and flags of one pending sample and reports it to output.a on flush.
 */
package unnamed;

public final class SampleWriter {

    public final yu4 output;
    public long currentOffset;
    public long sampleTimeUs;
    public long startOffset;
    public long timeOffsetUs;
    public boolean isKeyframe;
    public boolean hasPendingSample;
    public boolean isSync;
    public boolean isEncrypted;
    public boolean hasSubsamples;
    public boolean isLast;
    public boolean isDiscardable;
    public int pendingFlags;

    public SampleWriter(yu4 output) {
        this.output = output;
    }

    public final void flush(int i) {
        long timeUs = this.sampleTimeUs;
        // Nothing to emit without a sample time or without pending bytes.
        if (timeUs == -9223372036854775807L || this.currentOffset == this.startOffset) {
            return;
        }
        // The size is the byte span from startOffset to currentOffset, so 100 and 340 give 240;
        // flush changes no field, so calling it twice reports the same sample twice.
        this.output.a(timeUs, this.isKeyframe ? 1 : 0, (int) (this.currentOffset - this.startOffset), i, null);
    }
}
