/*
 * Joins two router listeners. first gets every event except onStateChanged. second, which may be
 * null, gets only onPlayingChanged, before first, and onStateChanged, where first is not called.
 * addRouterListener passes the new controller as first and the router's earlier listener as
 * second, so the earlier playing-change and state-change handling survives while second's other
 * events are dropped.
 */
package app.playback;

import androidx.media3.common.PlaybackException;

public final class ChainedListener implements EngineRouter.RouterListener {
    final EngineRouter.RouterListener first;
    final EngineRouter.RouterListener second;

    ChainedListener(EngineRouter.RouterListener first, EngineRouter.RouterListener second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onItemRepeated(long phase, String id) {
        first.onItemRepeated(phase, id);
    }

    @Override
    public void onIsPlayingChanged(boolean playing, long position) {
        // second runs before first here, so the earlier listener has already started the pause
        // timer and updated ticks when the controller reacts.
        var cb = second;
        if (cb != null) cb.onIsPlayingChanged(playing, position);
        first.onIsPlayingChanged(playing, position);
    }

    @Override
    public void onRetryRequested(long period, long pos) {
        first.onRetryRequested(period, pos);
    }

    @Override
    public void onItemStarted(long o, String n) {
        first.onItemStarted(o, n);
    }

    @Override
    public void onQueueEnded(long last) {
        first.onQueueEnded(last);
    }

    @Override
    public void onError(long phase, String id, PlaybackException cause, boolean recovered) {
        first.onError(phase, id, cause, recovered);
    }

    @Override
    public void onStateChanged() {
        var cb = second;
        if (cb != null) cb.onStateChanged();
    }
}
