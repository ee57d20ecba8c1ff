package com.apple.android.music.playback.player;

import android.content.Context;

import com.apple.android.music.playback.PlaybackEventListener;
import com.apple.android.music.playback.PlaybackObserver;
import com.apple.android.music.playback.PlaybackStoreConfiguration;
import com.apple.android.music.playback.UriHelper;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationProxy;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.sdk.authentication.TokenProvider;

import java.io.File;
import java.util.Locale;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): what the player knows of its app, its settings and its store. */
public interface MediaPlayerContext {
    Context getContext();
    PlaybackStoreConfiguration getPlaybackStoreConfiguration();
    PlaybackStoreConfigurationProxy getPlaybackStoreConfigurationProxy();
    void acquire();
    void activate();
    void addListener(PlaybackEventListener listener);
    void removeListener(PlaybackEventListener listener);
    void clearData();
    boolean isResolutionSupported(String resolution);
    int getCrossfadeState();
    int getCrossfadeDuration();
    File getFoothillDir();
    File getPlaybackQueueDir();
    File getPlayerCacheDir();
    long getAssetCacheSize();
    boolean isExplicitContentAllowed();
    boolean isLosslessEnabled();
    String getDolbyAtmosState();
    String getAudioQualityPreference();
    boolean isNetworkAllowed();
    boolean isWifiConnected();
    boolean isServerReachable();
    boolean isInternetReachable();
    PlaybackObserver getListener();
    void setPlaybackListener(UriHelper playbackStore);
    boolean isBitStreamSwitching();
    boolean isHighQualityAudioEnabled();
    String getLocaleTag();
    boolean isVolumeNormalizationEnabled();
    boolean isHighQualityOnCellularEnabled();
    boolean isDolbyAtmosAlwaysOn();
    int getStreamingQualityCode(boolean forVideo);
    boolean isItemAllowed(PlayerMediaItem item);
    boolean hasSubscription();

    // What the key and asset requests send, from the app and its store configuration.

    default Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    default File getFilesDirectory() {
        return getContext().getFilesDir();
    }

    default String getDeveloperToken() {
        TokenProvider tokens = ((PlaybackStoreConfigurationImpl) getPlaybackStoreConfiguration()).tokenProvider;
        return tokens == null ? null : tokens.getDeveloperToken();
    }

    default String getMusicUserToken() {
        TokenProvider tokens = ((PlaybackStoreConfigurationImpl) getPlaybackStoreConfiguration()).tokenProvider;
        return tokens == null ? null : tokens.getUserToken();
    }

    default String getStorefront() {
        return ((PlaybackStoreConfigurationImpl) getPlaybackStoreConfiguration()).storefront;
    }

    default String getStoreFront() {
        return getStorefront();
    }

    default String getAcceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    default String getUserAgent() {
        return System.getProperty("http.agent");
    }

    // What play-activity reports and the saved position use.

    default File getStorageDirectory() {
        return getFilesDirectory();
    }

    default String getUserToken() {
        return getMusicUserToken();
    }

    /** The app's package and version name. */
    default String getClientVersion() {
        Context context = getContext();
        try {
            return context.getPackageName() + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }

    /** Play activity is reported only with a subscription and a user token. */
    default boolean canReportPlayActivity() {
        return hasSubscription() && getMusicUserToken() != null;
    }

    // The same settings under the names the stream side asks for them by.

    default PlaybackObserver getUriHelper() {
        return getListener();
    }

    default boolean isNetworkAvailable() {
        return isNetworkAllowed();
    }

    default boolean isOnWifi() {
        return isWifiConnected();
    }

    default boolean isHighQualityCellularAllowed() {
        return isHighQualityOnCellularEnabled();
    }

    default boolean isVariantSupported(String variant) {
        return isResolutionSupported(variant);
    }

    /** Low data mode: on a cellular network with the data saver on. */
    default boolean isLowDataMode() {
        return !isWifiConnected() && com.apple.android.music.playback.preferences.MediaPlaybackPreferences.with(getContext()).isCellularDataSaverEnabled();
    }

    /** The player's mode; the context holds none but the default, 0. */
    default int getMode() {
        return 0;
    }

    /** Whether only HLS assets are asked for; the context sets no such limit. */
    default boolean isHlsOnly() {
        return false;
    }
}
