/*
 * On each timeline change, delegates to RadioPlayerService.updateWakeMode with the ExoPlayer and
 * the shared counter; the counter is an IntRef, so any value written during one call is seen by
 * the next.
 */
package com.lanrelor.exoplayerradio;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Ref;

public final class TimelineRefreshListener implements Player.Listener {
    final ExoPlayer player;
    final Ref.IntRef counter;

    TimelineRefreshListener(ExoPlayer player, Ref.IntRef counter) {
        this.player = player;
        this.counter = counter;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        RadioPlayerService.updateWakeMode(player, counter);
    }
}
