package d1;

import e1.i_2;

public final class g_2 implements e_2 {

    private final u1.g_2 a;

    private final long b;

    public g_2(u1.g_2 index, long offset) {
        this.a = index;
        this.b = offset;
    }

    @Override
    public i_2 e(long index) {
        // The index is narrowed to int and must lie within the arrays of a.
        int position = (int) index;
        return new i_2(null, a.c[position], a.b[position]);
    }

    @Override
    public long f(long time, long extent) {
        // f adds offset b before the lookup and a subtracts it, so both work in the same shifted
        // timeline. With offset 1000, a stored time of 5000 reads back as 4000.
        final int position =
                a.b(time + b);

        return position;
    }

    @Override
    public long a(long index) {
        final long absoluteTime = a.e[(int) index];
        return absoluteTime - b;
    }

    @Override
    public long b(long index, long extent) {
        final long duration = a.d[(int) index];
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
     * The count is always a.a, whatever the extent or reference.
     */
    @Override
    public long i(long extent) {
        return a.a;
    }

    @Override
    public long j(long extent, long reference) {
        return a.a;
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
