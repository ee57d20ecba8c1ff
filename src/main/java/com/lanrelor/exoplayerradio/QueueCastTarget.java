/*
 * Receives a window of the queue, maps each item through mapItemForCast, and starts the cast
 * player at startIndex and positionMs with the given play state. The mapped list and index are
 * then recorded in the service. With no cast player, it returns at once and leaves the service's
 * queue unchanged.
 */
package com.lanrelor.exoplayerradio;

import androidx.media3.cast.CastPlayer;
import androidx.media3.common.MediaItem;

import java.util.ArrayList;
import java.util.List;

import app.playback.QueueController;

/** Plays the queue's window on the cast player, with local URIs mapped to the cast server. */
final class QueueCastTarget implements QueueController.CastTarget {
    private final RadioPlayerService service;

    QueueCastTarget(RadioPlayerService service) {
        this.service = service;
    }

    @Override
    public void load(List<MediaItem> items, int startIndex, long positionMs, boolean playWhenReady) {
        CastPlayer cast = service.castPlayer;
        if (cast == null) {
            return;
        }
        List<MediaItem> mapped = new ArrayList<>(items.size());
        for (MediaItem item : items) {
            mapped.add(service.mapItemForCast(item));
        }
        cast.setMediaItems(mapped, startIndex, positionMs);
        cast.setPlayWhenReady(playWhenReady);
        cast.prepare();
        // The service keeps the mapped items rather than the originals, so its copy matches what
        // the cast player holds.
        service.setCastQueue(mapped);
        service.setQueueIndex(startIndex);
    }
}
