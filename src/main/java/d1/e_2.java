/*
 * Index lookup contract, implemented over a ChunkIndex by d1.g_2: a RangedUri per index, plus
 * long-valued index, time and count queries.
 */
package d1;

import androidx.media3.exoplayer.dash.manifest.RangedUri;

public interface e_2 {

    RangedUri e(long index);

    long f(long time, long extent);

    long a(long index);

    long b(long index, long extent);

    long h();

    long c(long extent, long reference);

    long i(long extent);

    long j(long extent, long reference);

    long d(long extent, long reference);

    boolean g();
}
