/*
 * Maps a Media3 item-transition reason code to an EndReason: repeat and automatic transitions
 * count as completed, seeks count as user skips, and any other reason counts as a skip or a stop
 * depending on whether an item follows.
 */
package app.playback;


/**
 * 把条目切换原因换成我们自己的 {@link EndReason}。
 */
public abstract class StopReasons {
    /**
     * @param hasItem 切换后的条目是否非空；只在其他原因下区分跳过与停止。
     */
    public static final EndReason reasonFor(int mediaItemTransitionReason, boolean hasItem) {
        // 0 = REPEAT，1 = AUTO，2 = SEEK
        if (mediaItemTransitionReason == 0 || mediaItemTransitionReason == 1) {
            return EndReason.COMPLETED;
        }
        if (mediaItemTransitionReason == 2) {
            return EndReason.SKIPPED_BY_USER;
        }
        // Example: reason 3 with no following item gives STOPPED.
        return hasItem ? EndReason.SKIPPED_BY_USER : EndReason.STOPPED;
    }
}
