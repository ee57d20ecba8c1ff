/*
 * Requests playback asset details for one id over HTTP, turns the first returned item into an
 * AssetInfo, and reports failures to a listener held by weak reference. The constructor registers
 * a DownloadCallback with the FpsKeyManager singleton. Both listener callbacks clear the shared
 * requestInFlight flag before forwarding. When the response carries both key URLs, requestAsset
 * also writes them into the player's store configuration as a side effect.
 */
package com.apple.android.music.playback;

import android.net.Uri;
import android.util.Log;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AssetRequester implements AssetStateListener, MetadataListener2 {

    public final MediaPlayerContext playerContext;
    /**
     * Weak, so this requester does not keep the listener alive; once it is collected, forwarded
     * results are dropped.
     */
    public final WeakReference listenerRef;
    public DownloadCallback downloadCallback;
    public final AtomicBoolean requestInFlight;

    public AssetRequester(MediaPlayerContext playerContext, MetadataListener2 listener) {
        this.playerContext = playerContext;
        this.listenerRef = new WeakReference<>(listener);
        this.downloadCallback = new DownloadCallback(this);
        // The cast requires getInstance to return an FpsKeyManager; any other implementation fails
        // here with ClassCastException.
        PlaybackListener2 keyManager = FpsKeyManager.getInstance();
        ((FpsKeyManager) keyManager).setListeners(downloadCallback);
        this.requestInFlight = new AtomicBoolean(false);
    }

    public final AssetInfo requestAsset(long assetId, String assetType) {
        String.format("requestAsset: id = %d, forceLease = %b", assetId, true);

        PlayAssetRequest assetRequest = new PlayAssetRequest(playerContext, assetType);
        Uri.Builder builder = Uri.parse("https://api.playback.example/v1/play/assets/").buildUpon();
        // The query from PlayAssetRequest is set as already encoded, and the two fixed parameters
        // are appended after it.
        builder.encodedQuery(assetRequest.query);
        builder.appendQueryParameter("hlsEncryption", "CBC");
        builder.appendQueryParameter("hlsProfile", "enhancedHls");

        // Any exception from execute becomes a synthetic response with title "1000002" and the
        // exception message as subtitle. It then flows through the failure branch below and
        // reaches the listener as onNamedValue(1000002, message).
        try {
            assetRequest.execute(builder.build(), new ResponseHandler(assetRequest));
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
            assetRequest.response = new MediaItemList(String.valueOf(1000002), ex.getMessage(), null);
        }

        MediaItemList mediaItemList = assetRequest.response;

        // A missing response returns null without notifying the listener.
        if (mediaItemList == null) {
            String.format("ERROR requestAsset: id = %d NULL RESPONSE", assetId);
            return null;
        }

        // A non-empty title marks a failure. The title is read as the numeric code and the
        // subtitle as the message: title "42" yields code 42, and a non-numeric title yields code
        // 0.
        if (mediaItemList.title != null && !mediaItemList.title.isEmpty()) {
            String message = mediaItemList.subtitle;
            String failureType = mediaItemList.title;

            String.format("ERROR requestAsset: id = %d failureType = %s", assetId, failureType);

            int failureCode = 0;
            try {
                failureCode = Integer.valueOf(failureType);
            } catch (NumberFormatException e) {
                // Non-numeric failure types are reported with code 0
            }
            onNamedValue(failureCode, message);
            return null;
        }

        List<AssetInfo2> assets = mediaItemList.items;
        if (assets != null && !assets.isEmpty()) {
            // Only the first item is used.
            AssetInfo2 assetInfo = assets.get(0);
            String keyServerUrl = assetInfo.keyServerUrl;
            String keyCertUrl = assetInfo.fairPlayKeyCertificateUrl;

            // Both key URLs must be non-empty for the keyed AssetInfo; if either is missing, an
            // AssetInfo carrying only the stream URL is returned.
            if (keyCertUrl != null && !keyCertUrl.isEmpty() && keyServerUrl != null && !keyServerUrl.isEmpty()) {
                AssetInfo assetInfo2 = new AssetInfo(assetId, assetId, "", 3, 7, 8);
                assetInfo2.url = assetInfo.url;
                assetInfo2.keyCertUrl = keyCertUrl;
                assetInfo2.keyServerUrl = keyServerUrl;

                if (playerContext.getPlaybackStoreConfiguration() != null) {
                    // The cast assumes the configuration is a PlaybackStoreConfigurationImpl.
                    PlaybackStoreConfigurationImpl playbackStoreConfiguration = (PlaybackStoreConfigurationImpl) playerContext.getPlaybackStoreConfiguration();
                    playbackStoreConfiguration.keyConfig.setKeyServerUrl(keyServerUrl);
                    playbackStoreConfiguration.keyConfig.setKeyCertUrl(keyCertUrl);
                }

                return assetInfo2;
            } else {
                AssetInfo assetInfo3 = new AssetInfo(assetId, assetId, "", 3, 1, 1);
                assetInfo3.url = assetInfo.url;
                return assetInfo3;
            }
        } else {
            // Null or empty items also return null without notifying the listener.
            String.format("ERROR requestAsset: id = %d EMPTY ASSETS", assetId);
            return null;
        }
    }

    @Override
    public final void onValue(int code) {
        requestInFlight.set(false);
        MetadataListener2 metadataListener = (MetadataListener2) listenerRef.get();
        if (metadataListener != null)
            metadataListener.onValue(code);
    }

    @Override
    public final void onNamedValue(int code, String message) {
        requestInFlight.set(false);
        MetadataListener2 metadataListener = (MetadataListener2) listenerRef.get();
        if (metadataListener != null)
            metadataListener.onNamedValue(code, message);
    }

}
