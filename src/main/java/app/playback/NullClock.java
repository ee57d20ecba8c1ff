/*
 * A shared Function0 whose invoke always returns null, used as PlayHistoryListener's default
 * context.
 */
package app.playback;

import kotlin.jvm.functions.Function0;

/**
 * 默认的 context：始终返回 null。
 */
final class NullClock implements Function0 {
    public static final NullClock INSTANCE = new NullClock();

    @Override
    public final Void invoke() {
        return null;
    }
}
