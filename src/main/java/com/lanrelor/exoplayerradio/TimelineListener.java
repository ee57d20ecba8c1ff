/*
 * Mirrors the Cast player's queue into RadioPlayerService: on each non-empty timeline change it
 * copies every media item in order, then the current item index. Any throwable raised while
 * reading or storing is swallowed, so it never reaches the player's listener dispatch.
 */
package com.lanrelor.exoplayerradio;

import androidx.media3.cast.CastPlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import java.util.ArrayList;
import java.util.List;

/** Copies the player's queue and current index into the service on every non-empty timeline. */
public final class TimelineListener implements Player.Listener {
    final CastPlayer player;
    final RadioPlayerService service;

    TimelineListener(CastPlayer player, RadioPlayerService service) {
        this.player = player;
        this.service = service;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        if (timeline.isEmpty()) {
            // Empty timelines leave the stored queue untouched.
            return;
        }
        try {
            List items = new ArrayList();
            int count = player.getMediaItemCount();
            // i runs from 0 to count - 1, so with three queued items it copies items 0, 1 and 2.
            for (int i = 0; i <= count - 1; i++) {
                MediaItem item = player.getMediaItemAt(i);
                items.add(item);
            }

            service.setCastQueue(items);
            // The index is stored after the queue, so it points into the list just set.
            service.setQueueIndex(player.getCurrentMediaItemIndex());
        } catch (Throwable ignored) {
        }
    }
}
