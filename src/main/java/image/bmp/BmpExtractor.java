package image.bmp;

import java.io.IOException;

import u1.l0_2;
import u1.o0_2;
import u1.q_2;
import u1.r_2;
import u1.s_2;

/**
 * Extracts a Bitmap Image File (BMP) stream using {@link u1.o0_2}.
 */
public final class BmpExtractor implements q_2 {

    // File signature "BM" (0x424D), two bytes long.
    private final o0_2 delegate = new o0_2(16973, 2, "image/bmp");

    /**
     * Every method except release forwards its arguments unchanged to the single delegate, so this
     * class keeps no state of its own.
     */
    @Override
    public void a(long position, long timeUs) {
        delegate.a(position, timeUs);
    }

    @Override
    public void b(s_2 output) {
        delegate.b(output);
    }

    @Override
    public int d(r_2 input, l0_2 positionHolder) throws IOException {
        return delegate.d(input, positionHolder);
    }

    @Override
    public boolean f(r_2 input) throws IOException {
        return delegate.f(input);
    }

    @Override
    public void release() {
        // Nothing to do.
    }
}
