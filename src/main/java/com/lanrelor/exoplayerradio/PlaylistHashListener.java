package com.lanrelor.exoplayerradio;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * On every timeline change, derives the wake mode from the URIs of all queued
 * items and applies it to the player when it differs from the last one applied.
 */
public final class PlaylistHashListener implements Player.Listener {
    final ExoPlayer player;
    final Ref.IntRef counter;

    PlaylistHashListener(ExoPlayer player, Ref.IntRef counter) {
        this.player = player;
        this.counter = counter;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        int count = player.getMediaItemCount();
        List<String> allUris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MediaItem.LocalConfiguration config = player.getMediaItemAt(i).localConfiguration;
            Uri uri;
            String value;
            if (config != null && (uri = config.uri) != null) {
                value = uri.toString();
            } else {
                value = null;
            }
            // Items without a local URI add null, so the list always holds one entry per queued
            // item.
            allUris.add(value);
        }
        // An empty queue leaves the wake mode as it was.
        if (!allUris.isEmpty()) {
            int mode = UriUtils.INSTANCE.classifyUris(allUris);
            // counter holds the last mode applied, so setWakeMode runs only when the derived mode
            // changes.
            if (mode != counter.element) {
                counter.element = mode;
                player.setWakeMode(mode);
            }
        }
    }
}
