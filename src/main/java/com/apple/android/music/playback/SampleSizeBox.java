/*
 * Reads a sample size table: the constructor moves to byte 12 and reads a fixed sample size and a
 * sample count as unsigned 32-bit values.
 */
package com.apple.android.music.playback;

public final class SampleSizeBox implements SampleSizeReader {
    public final ParsableByteArray data;
    public final int sampleCount;
    public final int sampleSize;

    public SampleSizeBox(BufferedSample data) {
        ParsableByteArray data2 = data.data;
        this.data = data2;
        data2.setPosition(12);
        this.sampleSize = (int) data2.readUnsignedInt();
        this.sampleCount = (int) data2.readUnsignedInt();
    }

    @Override
    public final boolean isFixedSampleSize() {
        return this.sampleSize != 0;
    }

    @Override
    public final int getSampleCount() {
        return this.sampleCount;
    }

    /**
     * For per-sample sizes, each call consumes the next entry, so callers must ask once per
     * sample, in order.
     */
    @Override
    public final int getSampleSize() {
        int sampleSize = this.sampleSize;
        // A size of zero means each sample's size is read from the box.
        if (sampleSize == 0) {
            return (int) this.data.readUnsignedInt();
        }
        return sampleSize;
    }
}
