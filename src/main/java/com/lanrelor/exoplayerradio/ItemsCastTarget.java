package com.lanrelor.exoplayerradio;

import androidx.media3.common.MediaItem;

import java.util.List;

import app.playback.QueueController;

/**
 * The cast player already holds the items; the queue's window only refreshes the service's copy of
 * the cast queue, which switchToLocal rebuilds local playback from.
 */
final class ItemsCastTarget implements QueueController.CastTarget {
    private final RadioPlayerService service;

    ItemsCastTarget(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public void load(List<MediaItem> items, int startIndex, long positionMs, boolean playWhenReady) {
        service.setCastQueue(items);
        service.setQueueIndex(startIndex);
    }
}
