/*
 * Supplies time as a boxed Long from SystemClock.elapsedRealtime() through one shared INSTANCE,
 * usable wherever a Kotlin Function0 clock is expected.
 */
package app.playback;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/**
 * 默认时钟：{@link SystemClock#elapsedRealtime()}，不受修改系统时间影响。
 */
final class ElapsedRealtimeClock implements Function0 {
    public static final ElapsedRealtimeClock INSTANCE = new ElapsedRealtimeClock();

    ElapsedRealtimeClock() {
    }

    @Override
    public final Long invoke() {
        return SystemClock.elapsedRealtime();
    }
}
