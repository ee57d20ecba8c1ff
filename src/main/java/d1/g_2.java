/*
 * Implements e_2 over a fixed ChunkIndex and shifts times by the offset b. Lookups by time add b
 * and start times subtract it. Ranges, durations and counts come straight from the index arrays,
 * with extent and reference ignored.
 */
package d1;

import androidx.media3.exoplayer.dash.manifest.RangedUri;
import androidx.media3.extractor.ChunkIndex;

public final class g_2 implements e_2 {

    private final ChunkIndex a;

    private final long b;

    public g_2(ChunkIndex index, long offset) {
        this.a = index;
        this.b = offset;
    }

    @Override
    public RangedUri e(long index) {
        // The long index is narrowed to int, so it must lie within the array bounds.
        int position = (int) index;
        return new RangedUri(null, a.offsets[position], a.sizes[position]);
    }

    @Override
    public long f(long time, long extent) {
        // Example: with b = 1000 and chunk start times 1000 and 3000, a(1) returns 2000, and
        // f(2000, x) looks up 3000, giving index 1.
        final int position =
                a.getChunkIndex(time + b);

        return position;
    }

    @Override
    public long a(long index) {
        final long absoluteTime = a.timesUs[(int) index];
        return absoluteTime - b;
    }

    @Override
    public long b(long index, long extent) {
        final long duration = a.durationsUs[(int) index];
        return duration;
    }

    @Override
    public long h() {
        return 0;
    }

    @Override
    public long c(long extent, long reference) {
        return 0;
    }

    /**
     * The count is always a.length, whatever the extent or reference.
     */
    @Override
    public long i(long extent) {
        return a.length;
    }

    @Override
    public long j(long extent, long reference) {
        return a.length;
    }

    @Override
    public long d(long extent, long reference) {
        return -9223372036854775807L;
    }

    @Override
    public boolean g() {
        return true;
    }
}
