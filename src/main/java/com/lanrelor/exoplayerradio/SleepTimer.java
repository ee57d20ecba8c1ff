package com.lanrelor.exoplayerradio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;

import kotlin.ranges.RangesKt;

/**
 * deadlineAt > 0 is the only "armed" flag. Every reset goes through clearState, which sets it to 0
 * and cancels the scheduler.
 */
public final class SleepTimer {

    /**
     * Immutable snapshot of the timer's state, passed to the {@code onChange} callback.
     */
    public static final class State {
        private final boolean active;
        /** Clock time in milliseconds at which the timer fires. {@code 0} when inactive. */
        private final long deadlineAt;
        /** Milliseconds remaining at the moment this snapshot was taken. */
        private final long remainingMs;
        /** The duration (in minutes) the user chose when starting the timer. */
        private final double minutes;

        public State(boolean active, long deadlineAt, long remainingMs, double minutes) {
            this.active = active;
            this.deadlineAt = deadlineAt;
            this.remainingMs = remainingMs;
            this.minutes = minutes;
        }

        public boolean isActive()        { return active; }
        public long    getDeadlineAt()   { return deadlineAt; }
        public long    getRemainingMs()  { return remainingMs; }
        public double  getMinutes()      { return minutes; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof State)) return false;
            State state = (State) o;
            if (active != state.active) return false;
            if (deadlineAt != state.deadlineAt) return false;
            if (remainingMs != state.remainingMs) return false;
            return Double.compare(minutes, state.minutes) == 0;
        }

        @Override
        public int hashCode() {
            int result = Boolean.hashCode(active);
            result = 31 * result + Long.hashCode(deadlineAt);
            result = 31 * result + Long.hashCode(remainingMs);
            result = 31 * result + Double.hashCode(minutes);
            return result;
        }

        @Override
        @NonNull
        public String toString() {
            return "State(active=" + active + ", deadlineAt=" + deadlineAt + ", remainingMs=" + remainingMs + ", minutes=" + minutes + ")";
        }

    }

    /**
     * Platform-specific abstraction for scheduling a single future callback.
     */
    public interface Scheduler {
        /**
         * Arrange for {@code callback} to be called once at clock time {@code atMillis}.
         * Implementations may fire asynchronously; the timer calls this again after each
         * early wake to re-arm.
         */
        void schedule(long atMillis, @NonNull kotlin.jvm.functions.Function0 callback);

        /** Cancel any previously scheduled callback. */
        void cancel();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }

    private final kotlin.jvm.functions.Function0 clock;
    private final kotlin.jvm.functions.Function0 onFire;
    private final kotlin.jvm.functions.Function2 onChange;
    private final Scheduler scheduler;

    /**
     * 0 means unarmed. isArmed and getRemainingMs both depend on this sentinel.
     */
    private long deadlineAt = 0;
    private double minutes = 0.0;

    public SleepTimer(@NonNull kotlin.jvm.functions.Function0 clock, @NonNull Scheduler scheduler, @NonNull kotlin.jvm.functions.Function0 onFire, @NonNull kotlin.jvm.functions.Function2 onChange) {
        this.clock     = clock;
        this.scheduler = scheduler;
        this.onFire    = onFire;
        this.onChange  = onChange;
    }

    public boolean isArmed() {
        return deadlineAt > 0;
    }

    public long getRemainingMs() {
        if (deadlineAt <= 0) return 0L;
        return RangesKt.coerceAtLeast(deadlineAt - ((Number) clock.invoke()).longValue(), 0L);
    }

    public void start(double minutes) {
        // NaN fails the > 0 test, so NaN, zero, negative and infinite values all cancel instead of
        // arming. For example, 1.5 minutes gives 90000 ms.
        if (minutes > 0.0 && !Double.isInfinite(minutes)) {
            this.minutes    = minutes;
            long ms         = Math.round(minutes * 60_000.0);
            long target     = ((Number) clock.invoke()).longValue() + ms;
            deadlineAt      = target;
            // The callback re-checks the deadline, so an early wake re-arms instead of firing.
            scheduler.schedule(target, () -> tickFromSet(this));
            onChange.invoke(getState(), "set");
        } else {
            cancel();
        }
    }

    public void cancel() {
        // This is read before clearState zeroes the deadline. Cancelling an idle timer therefore
        // emits no "cancel" event.
        boolean wasArmed = isArmed();
        clearState();
        if (wasArmed) onChange.invoke(getState(), "cancel");
    }

    /**
     * Called by the scheduler when the wake fires.
     *
     * <ol>
     *   <li>If the timer was cancelled or superseded before the wake, abort.</li>
     *   <li>If the clock has not yet reached the deadline (early wake), re-schedule
     *       for the deadline.</li>
     *   <li>Otherwise clear state, fire the action, then broadcast a
     *       {@code "fired"} state change.</li>
     * </ol>
     */
    public void fireIfDue() {
        if (!isArmed()) return;
        long now      = ((Number) clock.invoke()).longValue();
        long deadline = deadlineAt;

        // An early wake re-arms for the same deadline instead of firing.
        if (now < deadline) {
            scheduler.schedule(deadline, () -> tickFromScheduler(this));
            return;
        }

        // State is cleared before onFire runs, so a start() called from inside onFire is not wiped
        // out afterwards.
        clearState();
        try {
            onFire.invoke();
        } finally {
            // "fired" is broadcast even if onFire throws, and the exception still propagates.
            onChange.invoke(getState(), "fired");
        }
    }

    @NonNull
    public State getState() {
        // Minutes are reported as 0 whenever the timer is not armed.
        return new State(isArmed(), deadlineAt, getRemainingMs(),
                isArmed() ? minutes : 0.0);
    }

    private void clearState() {
        deadlineAt = 0;
        minutes    = 0.0;
        scheduler.cancel();
    }

    private static Unit tickFromSet(SleepTimer st) { st.fireIfDue(); return Unit.INSTANCE; }

    private static Unit tickFromScheduler(SleepTimer st) { st.fireIfDue(); return Unit.INSTANCE; }
}
