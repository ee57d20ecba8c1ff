/*
 * Sliding-window limiter that blocks callers until a slot frees up or a cancel predicate turns
 * true. Acquire times live in a deque that is guarded by its own monitor. The clock and sleep
 * functions are injected, so tests can drive time without real waiting.
 */
package app.net;

import java.util.ArrayDeque;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Sliding-window rate limiter: allows at most maxRequests acquisitions within any windowMs.
 */
public final class RateLimiter {
    public static final Companion Companion = new Companion(null);
    private final int maxRequests;
    private final long windowMs;
    private final Function0<Long> clock;
    private final Function1<Long, Unit> sleep;
    private final ArrayDeque<Long> timestamps;

    public RateLimiter(int maxRequests, long windowMs, Function0<Long> clock, Function1<Long, Unit> sleep) {
        this.maxRequests = maxRequests;
        this.windowMs = windowMs;
        this.clock = clock;
        this.sleep = sleep;
        this.timestamps = new ArrayDeque<>();
    }

    /**
     * Bits 1, 2, 4 and 8 replace maxRequests with 10, windowMs with 5000, the clock with
     * monotonicMillis and sleep with Thread.sleep.
     */
    public RateLimiter(int maxRequests, long windowMs, Function0<Long> clock, Function1<Long, Unit> sleep, int mask,
            DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 10 : maxRequests, (mask & 2) != 0 ? 5000L : windowMs,
                (mask & 4) != 0 ? () -> monotonicMillis() : clock,
                (mask & 8) != 0 ? millis -> sleepFor(millis) : sleep);
    }

    private static long monotonicMillis() {
        // nanoTime is monotonic, so changes to the wall clock cannot stretch or shrink the window.
        return System.nanoTime() / 1000000;
    }

    private static Unit sleepFor(long millis) {
        try {
            Thread.sleep(millis);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // An InterruptedException from sleep leaves acquire unchecked, carried through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    public final boolean acquire(Function0<Boolean> cancelled) {
        while (!cancelled.invoke()) {
            long waitMs;
            synchronized (timestamps) {
                long now = clock.invoke();
                // Drops stamps that have aged out of the window; a stamp exactly windowMs old
                // already counts as expired.
                while (!timestamps.isEmpty() && now - timestamps.getFirst() >= windowMs) {
                    timestamps.removeFirst();
                }
                if (timestamps.size() < maxRequests) {
                    timestamps.addLast(now);
                    return true;
                }
                // Time until the oldest stamp expires, plus a 50 ms margin. With window 5000 and
                // the oldest stamp 4200 ms old, this gives 850, slept as 250 ms slices with a
                // recheck after each.
                waitMs = windowMs - (now - timestamps.getFirst()) + 50L;
            }
            // Sleep in slices of 1..250 ms so cancellation is checked regularly.
            sleep.invoke(Math.min(Math.max(waitMs, 1L), 250L));
        }
        // Reached only when cancelled was true before a slot was taken, so no timestamp is
        // recorded for this call.
        return false;
    }

    // Rethrows a checked exception (such as InterruptedException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
