/*
 * Pairs a coroutine Semaphore with a volatile timestamp. One shared default instance is reachable
 * statically or through Companion.
 */
package app.applemusic;

import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SyncState {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public SyncState getDefault() {
            return SyncState.getDefault();
        }

    }

    public static final Companion Companion = new Companion(null);

    private final Semaphore buffer;

    private volatile long timestamp;

    /**
     * Mask bit 1 selects the default capacity, so this shared instance has 2 permits.
     */
    private static final SyncState DEFAULT = new SyncState(0, 1, null);

    public SyncState(int capacity) {
        // Capacity below 1 is raised to 1, so 0 or a negative value gives one permit. None are
        // acquired at creation.
        this.buffer = SemaphoreKt.Semaphore(Math.max(1, capacity), 0);
    }

    public SyncState(int capacity, int defaultMask, DefaultConstructorMarker constructorMarker) {
        this((defaultMask & 1) != 0 ? 2 : capacity);
    }

    public static SyncState getDefault() {
        return DEFAULT;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }public final Semaphore getBuffer() {
        return this.buffer;
    }

    /**
     * Volatile write, so getTimestamp on other threads sees the new value without locking.
     */
    public final void setTimestamp(long now) {
        this.timestamp = now;
    }
}
