/*
 * Turns Media3 Player.Listener callbacks into start, stop, seek and playing-state calls on a
 * PlaybackTracker, so each played item becomes one tracked session that ends with an EndReason.
 * The player is kept only to read the current position, duration, item and playing flag when a
 * callback arrives. lastPosition carries the old position from onPositionDiscontinuity to the
 * onMediaItemTransition that follows, so the previous item is ended where it was left rather than
 * at the new item's position. A seek inside the same item only moves the tracker's position. close
 * and finish let outside code end a session directly.
 */
package app.playback;

import android.util.Log;

import androidx.media3.common.PlaybackException;

import java.util.Objects;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

/**
 * 把播放器回调转成 {@link PlaybackTracker} 的收听记录。
 */
public final class PlayHistoryListener implements Player.Listener {
    private static final Companion Companion = new Companion();
    private final Player player;
    private final PlaybackTracker recorder;
    /**
     * Stashed position of the item being left; -1 means nothing is stashed.
     * onPositionDiscontinuity sets it, and onMediaItemTransition reads it and resets it.
     */
    private long lastPosition;

    public PlayHistoryListener(Player player, PlaybackListener2 sink, Function0 context, Function0 clock) {
        this.player = player;
        // PlaybackTracker takes the clock before the context, the reverse of this constructor's
        // parameter order.
        recorder = new PlaybackTracker(sink, clock, context);
        lastPosition = -1L;
    }

    /** 带默认参数的构造：defaults 的第 3、4 位分别改用默认的 context 和 clock。 */
    public PlayHistoryListener(Player player, PlaybackListener2 sink, Function0 context, Function0 clock, int defaults,
            DefaultConstructorMarker marker) {
        // For example, defaults = 12 sets both bits, so NullClock.INSTANCE and
        // ElapsedRealtimeClock.INSTANCE replace whatever context and clock were passed.
        this(player, sink, (defaults & 4) != 0 ? NullClock.INSTANCE : context,
                (defaults & 8) != 0 ? ElapsedRealtimeClock.INSTANCE : clock);
    }

    /** 已知且为正的时长；未知（C.TIME_UNSET）或非正时返回 null。 */
    private Long getKnownDuration() {
        long duration = player.getDuration();
        // A duration of zero is also treated as unknown, so callers fall back to the current
        // position.
        if (duration != -9223372036854775807L && duration > 0L) {
            return duration;
        }
        return null;
    }

    /** 条目的 mediaId；条目为空、是占位条目或 id 为空白时返回 null。 */
    private String mediaIdOrNull(MediaItem item) {
        if (item == null || MediaItem.EMPTY.equals(item)) {
            return null;
        }
        String id = item.mediaId;
        // A whitespace-only id counts as no id, so onIsPlayingChanged starts no record for it.
        if (id != null && !StringsKt.isBlank(id)) {
            return id;
        }
        return null;
    }

    /**
     * 同一条目内的 seek：只更新位置，并清掉暂存的离开位置；
     * 其他情况暂存旧位置，供下一次条目切换结束记录时使用。
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // 1 = DISCONTINUITY_REASON_SEEK，2 = DISCONTINUITY_REASON_SEEK_ADJUSTMENT
        boolean isSeek = reason == 1 || reason == 2;
        boolean sameItem = false;
        // Both the index and the mediaId must match, because after a playlist change the same
        // index can hold a different item.
        if (oldPosition.mediaItemIndex == newPosition.mediaItemIndex) {
            MediaItem oldItem = oldPosition.mediaItem;
            String oldId = oldItem != null ? oldItem.mediaId : null;
            MediaItem newItem = newPosition.mediaItem;
            if (Objects.equals(oldId, newItem != null ? newItem.mediaId : null)) {
                sameItem = true;
            }
        }
        // Example: seeking from 30000 ms to 90000 ms within the same item moves the tracker to
        // 90000 and drops any stash; a seek that lands on another index instead stashes 30000 for
        // the transition callback.
        if (isSeek && sameItem) {
            recorder.setPosition(newPosition.positionMs);
            lastPosition = -1L;
            return;
        }
        // Non-seek discontinuities, such as an automatic advance, are stashed too, so the
        // transition that follows ends the old item at its last position.
        lastPosition = oldPosition.positionMs;
    }

    /** 以给定原因结束当前记录；失败只记日志。 */
    public final void close(EndReason reason) {
        try {
            // The position is read now, so it belongs to whatever item the player has current at
            // the moment of the call.
            recorder.stop(reason, player.getCurrentPosition());
        } catch (Throwable t) {
            Log.w("PlayHistoryRecorder", "close failed", t);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // 4 = STATE_ENDED，1 = STATE_IDLE
        if (playbackState == 4) {
            Long knownDuration = getKnownDuration();
            // With a known duration the session ends at the full length rather than at a position
            // that may stop just short of it.
            recorder.stop(EndReason.COMPLETED,
                    knownDuration != null ? knownDuration.longValue() : player.getCurrentPosition());
        } else if (playbackState == 1) {
            // Going idle ends the session as STOPPED at the current position.
            recorder.stop(EndReason.STOPPED, player.getCurrentPosition());
        }
    }

    /** 以完成结束当前记录，然后从位置 0 重新计量同一条目。 */
    public final void finish() {
        // Without an active session there is nothing to complete or restart.
        if (!recorder.getStarted()) {
            return;
        }
        Long knownDuration = getKnownDuration();
        recorder.stop(EndReason.COMPLETED,
                knownDuration != null ? knownDuration.longValue() : player.getCurrentPosition());
        // Counting restarts from 0 for the same track; the player's current playing flag decides
        // whether time counts from now.
        recorder.beginSeek(player.isPlaying(), 0L);
    }

    /**
     * 条目切换：播放列表变化（3）而当前条目仍在记录时不打断；
     * 否则用暂存的离开位置结束当前记录。重复播放（0）同一条目时只从 0 重新计量，
     * 其余情况开始新记录。
     */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // The stash is read and cleared first, so it cannot leak into a later transition even when
        // this method returns early.
        long leave = lastPosition;
        lastPosition = -1L;
        String newId = mediaIdOrNull(mediaItem);
        // A playlist change that keeps the tracked item current and still recording leaves the
        // session running untouched.
        if (reason == 3 && newId != null && Objects.equals(newId, recorder.getTrackId()) && recorder.getStarted()) {
            return;
        }
        // leave is passed as is, so it is -1 when no discontinuity came first. Example: reason 1
        // ends the session as COMPLETED; reason 3 with a null item ends it as STOPPED.
        recorder.stop(StopReasons.reasonFor(reason, mediaItem != null), leave);
        // The id is compared with the tracker's id after stop; when a repeat brings back the same
        // item, a fresh count from 0 replaces a new start.
        if (reason == 0 && newId != null && Objects.equals(newId, recorder.getTrackId())) {
            recorder.beginSeek(player.isPlaying(), 0L);
            return;
        }
        // newId may be null here, for example after the playlist becomes empty.
        recorder.start(newId, player.isPlaying(), player.getCurrentPosition(), getKnownDuration());
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        recorder.stop(EndReason.ERROR, player.getCurrentPosition());
    }

    /** 还没有记录时先为当前条目开始一条，再更新播放状态。 */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // If no track has been recorded yet, a record is started for the current item as not
        // playing, so the setPlaying call below is what switches it to playing.
        if (recorder.getTrackId() == null) {
            String id = mediaIdOrNull(player.getCurrentMediaItem());
            if (id != null) {
                recorder.start(id, false, player.getCurrentPosition(), getKnownDuration());
            }
        }
        recorder.setPlaying(isPlaying, player.getCurrentPosition(), getKnownDuration());
    }

    private static final class Companion {
        private Companion() {}
    }
}
