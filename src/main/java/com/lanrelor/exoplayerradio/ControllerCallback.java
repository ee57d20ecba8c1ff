/*
 * Relays each RadioPlayer.Listener event to the QueueController given at construction, one
 * controller call per event and in the order events arrive; the class keeps no state of its own,
 * so every effect on the queue is decided by the controller.
 */
package com.lanrelor.exoplayerradio;

import java.util.List;

import app.playback.BrowseMode;
import app.playback.QueueController;
import app.playback.RadioPlayer;
import app.playback.RepeatMode;

/** Forwards player callbacks to the queue controller. */
public final class ControllerCallback implements RadioPlayer.Listener {
    final QueueController controller;

    ControllerCallback(QueueController controller) {
        this.controller = controller;
    }

    @Override public void onQueueChanged(List<String> ids) {
        // The new id list goes to enqueue with a null second argument and false, the same fixed
        // values on every queue change.
        controller.enqueue(ids, null, false);
    }

    @Override public void next() {
        controller.skipNext();
    }

    @Override public void onPrevious(long trackId) {
        // The track id of a previous-track event is passed on as an epoch acknowledgement.
        controller.onEpochAck(trackId);
    }

    @Override public void onMediaPosition(String mediaId, long positionMs) {
        controller.seekTrack(mediaId, positionMs);
    }

    @Override public void onRepeatChanged(RepeatMode mode) {
        controller.setRepeat(mode);
    }

    @Override public void onShuffleChanged(BrowseMode mode) {
        controller.setShuffle(mode);
    }

    @Override public void detach(long version) {
        // The version reported on detach is forwarded unchanged to onEnded.
        controller.onEnded(version);
    }

    @Override public void onTrackIndex(int index) {
        controller.playIndex(index);
    }
}
