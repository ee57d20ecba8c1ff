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
    public void onTrackTransition(long phase, String id) {
        first.onTrackTransition(phase, id);
    }

    @Override
    public void onPlayingChanged(boolean playing, long position) {
        // second runs before first here, so the earlier listener has already started the pause
        // timer and updated ticks when the controller reacts.
        var cb = second;
        if (cb != null) cb.onPlayingChanged(playing, position);
        first.onPlayingChanged(playing, position);
    }

    @Override
    public void onPositionChanged(long period, long pos) {
        first.onPositionChanged(period, pos);
    }

    @Override
    public void onTrackSwitched(long o, String n) {
        first.onTrackSwitched(o, n);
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
