/*
 * Picks the media player for an item. Items that are extended HLS stream items and also playback
 * targets get an HLS player built from the asset matching the first preferred label, plus optional
 * video and text URLs. Every other item, and any such item for which no playlist URL is found,
 * falls back to the default player. The HLS branch also writes shorter connect and read timeouts
 * into the passed config first, so that change is visible to the caller and to whichever player is
 * built.
 */
package com.apple.android.music.playback;

import android.net.Uri;
import android.util.Pair;

import com.apple.android.music.playback.model.HlsItemModel;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.RadioMediaItem;

import java.util.Iterator;
import java.util.Map;

public abstract class PlayerItemFactory {
    public static MediaLoader create(PlayerMediaItem item, PlaybackConfig playbackConfig, AssetCallback assetCallback, AssetStateListener assetStateListener, PlaybackMetrics playbackMetrics, String assetUrl, LoadEventListener loadStateListener, PlayerEventListener playerEventListener) {
        item.getTitle();
        // All three checks must hold, because the casts that follow assume the item is at once a
        // radio item, a playback target and an HLS item model.
        if ((item instanceof ExtendedPlayerMediaItem) && ((RadioMediaItem) (ExtendedPlayerMediaItem) item).streamType == StreamType.HLS && (item instanceof PlaybackTarget)) {
            // These timeouts go into the shared config object, so the default player also receives
            // them if this branch falls through.
            playbackConfig.connectTimeoutMs = 4000;
            playbackConfig.readTimeoutMs = 2000;
            PlaybackTarget target = (PlaybackTarget) item;
            String[] preferredLabels = assetCallback.preferences.getPreferredLabels();
            RadioMediaItem radioItem = (RadioMediaItem) target;
            String unmatchedKeys = "";
            String playlistUrl = null;
            String skippedLabels = "";
            Pair<String, String> playlistPair = null;
            // Take the first preferred label with an asset URL; without a match, keep the last URL seen
            search:
            for (String label : preferredLabels) {
                // Every asset is scanned again for each label, so the keys of non-matching assets
                // are appended once per label tried.
                Iterator iterator = radioItem.assets.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    playlistUrl = ((PlaybackMetadata) entry.getValue()).url;
                    if (key.equalsIgnoreCase(label) && playlistUrl != null) {
                        playlistPair = new Pair<>(playlistUrl, label);
                        break search;
                    }
                    unmatchedKeys = StringUtil.concat(unmatchedKeys, key, " ");
                }
                skippedLabels = StringUtil.concat(skippedLabels, label, " ");
            }
            // When no label matched, the pair holds the last asset URL visited (null if the asset
            // map is empty) and the collected non-matching keys in place of a label.
            if (playlistPair == null) {
                playlistPair = new Pair<>(playlistUrl, unmatchedKeys);
            }
            HlsItemModel hlsModel = (HlsItemModel) target;
            // Null metadata or a missing attribute leaves the video URL null.
            PlaybackMetadata videoMetadata = hlsModel.selectMetadata(preferredLabels);
            String videoAssetUrl = null;
            if (videoMetadata != null) {
                String str = HlsItemModel.VIDEO_URL_KEY;
                videoAssetUrl = (String) videoMetadata.attributes.get(str);
            }
            String manifestUrl = null;
            PlaybackMetadata playlistMetadata = hlsModel.selectMetadata(preferredLabels);
            if (playlistMetadata != null) {
                String str2 = HlsItemModel.TEXT_URL_KEY;
                manifestUrl = (String) playlistMetadata.attributes.get(str2);
            }
            HlsMediaItemPlayer hlsPlayer = null;
            // A null playlist URL, for example from an empty asset map, skips the HLS player and
            // leads to the default player below.
            if (playlistPair.first != null) {
                String taskId = hlsModel.taskId;
                String itemIdentifier = hlsModel.itemIdentifier;
                Uri playlistUri = Uri.parse(playlistPair.first);
                // Empty strings count as absent, so an empty video or text URL yields a null Uri
                // rather than an empty one.
                Uri videoUri = videoAssetUrl != null && !videoAssetUrl.isEmpty() ? Uri.parse(videoAssetUrl) : null;
                Uri textUri = manifestUrl != null && !manifestUrl.isEmpty() ? Uri.parse(manifestUrl) : null;
                hlsPlayer = new HlsMediaItemPlayer(itemIdentifier, taskId, playlistUri, playbackConfig, assetStateListener, assetCallback, videoUri, textUri, playlistPair.second, playbackMetrics, loadStateListener, playerEventListener);
            }
            if (hlsPlayer != null) {
                return hlsPlayer;
            }
        }
        return new DefaultMediaItemPlayer(item, playbackConfig, assetCallback, playbackMetrics, assetUrl, playerEventListener);
    }
}
