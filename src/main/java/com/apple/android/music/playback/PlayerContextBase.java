/*
 * Base player context that answers playback questions from stored preferences, network state and
 * the display size, and creates and clears the player's cache folders. The constructor keeps the
 * application context, opens the preferences, gets the store configuration from them, and then
 * registers itself as a preference listener. Playback event listeners are kept in a copy-on-write
 * set that callers add to and remove from. The foothill and playback queue folder getters cast
 * this to SdkMediaPlayerContext, so clearData and those getters need that subclass at run time.
 */
package com.apple.android.music.playback;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationProxy;
import com.apple.android.music.playback.model.AudioQuality;
import com.apple.android.music.playback.model.DolbyAtmosState;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.player.SdkMediaPlayerContext;
import com.apple.android.music.playback.preferences.MediaPlaybackPreferences;
import com.apple.android.music.playback.preferences.PlaybackPreferenceListener;
import com.apple.android.music.util.AudioDeviceCapabilities;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.HttpsURLConnection;

public abstract class PlayerContextBase implements MediaPlayerContext, PlaybackPreferenceListener {

    /**
     * Stores the application context rather than the one passed in, so this object doesn't hold on
     * to a shorter-lived context.
     */
    public final Context context;
    /**
     * Because this is a copy-on-write set, adding a listener twice keeps one entry, and iterating
     * while listeners are added or removed does not throw.
     */
    public final CopyOnWriteArraySet listeners;
    public final WindowManager windowManager;
    /**
     * Reused buffer that isResolutionSupported refills with the display size on each 720p check.
     */
    public final Rect screenBounds;
    public final MediaPlaybackPreferences preferences;
    public final PlaybackStoreConfiguration storeConfiguration;
    public PlaybackObserver playbackListener;

    public PlayerContextBase(Context context) {
        this.context = context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.screenBounds = new Rect();
        this.listeners = new CopyOnWriteArraySet();
        preferences = MediaPlaybackPreferences.with(this.context);
        storeConfiguration = PlaybackStoreConfigurationImpl.Companion.getInstance(context, preferences);
        preferences.addListener(this);
    }

    /**
     * Deletes children depth-first and then the file itself, returning whether that last delete
     * worked. After the first child that fails, the remaining children are left alone, so the
     * directory is not empty and the call returns false. When listFiles gives null, the children
     * are skipped.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (!deleteRecursively(child)) {
                        break;
                    }
                }
            }
        }
        return file.delete();
    }

    @Override
    public final void addListener(PlaybackEventListener playbackEventListener) {
        this.listeners.add(playbackEventListener);
    }

    @Override
    public final void clearData() {
        // getPlaybackQueueDir creates the folder if it is missing, so the folder may be created
        // just before it is deleted; a null result means it could not be created.
        File playbackQueueDir = getPlaybackQueueDir();
        if (playbackQueueDir != null) {
            deleteRecursively(playbackQueueDir);
        }
        this.context.deleteDatabase("com.apple.android.music.playback_queue.sqlitedb");
        this.preferences.clear();
    }

    @Override
    public final boolean isResolutionSupported(String str) {
        // 480p and sdmv are always supported, while 720p and hdmv need a display of at least 1280
        // by 720 in either orientation; any other value, null included, gives false. Example: a
        // 1080 by 2340 portrait screen passes because 2340 >= 1280 and 1080 >= 720.
        boolean z = false;
        if ("480p".equals(str) || "sdmv".equals(str)) {
            z = true;
        } else if ("720p".equals(str) || "hdmv".equals(str)) {
            this.windowManager.getDefaultDisplay().getRectSize(this.screenBounds);
            int width = this.screenBounds.width();
            int height = this.screenBounds.height();
            if (width > height) {
                if (width >= 1280 && height >= 720) {
                    return true;
                }
            } else if (height >= 1280 && width >= 720) {
                return true;
            }
            z = false;
        }
        return z;
    }

    @Override
    public final void removeListener(PlaybackEventListener playbackEventListener) {
        this.listeners.remove(playbackEventListener);
    }

    @Override
    public final PlaybackStoreConfigurationProxy getPlaybackStoreConfigurationProxy() {
        Object lock = PlaybackStoreConfigurationProxy.Companion;
        // The instance is static and shared across the process: the first context to call builds
        // it, and later callers from any context get that same proxy.
        PlaybackStoreConfigurationProxy instance = PlaybackStoreConfigurationProxy.instance;
        if (instance != null) {
            return instance;
        }
        // lazily create the shared proxy, checking again under the lock
        synchronized (lock) {
            instance = PlaybackStoreConfigurationProxy.instance;
            if (instance == null) {
                instance = new PlaybackStoreConfigurationProxy(this);
                PlaybackStoreConfigurationProxy.instance = instance;
            }
        }
        return instance;
    }

    @Override
    public final int getCrossfadeState() {
        // These getters read fixed preference keys directly; the second argument is the value
        // returned when the key has never been written.
        return preferences.sharedPreferences.getInt("key_crossfade_state", 2);
    }

    @Override
    public final File getFoothillDir() {
        // Needs this to be an SdkMediaPlayerContext at run time. Returns
        // cache/com.apple.android.music/foothill, creating it when absent, or null if it can't be
        // made.
        File cacheDir = ((SdkMediaPlayerContext) this).context.getCacheDir();
        File file = new File(cacheDir, "com.apple.android.music");
        File file2 = new File(file, "foothill");
        if (file2.exists() || file2.mkdirs()) {
            return file2;
        }
        return null;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final PlaybackStoreConfiguration getPlaybackStoreConfiguration() {
        return this.storeConfiguration;
    }

    @Override
    public final boolean isExplicitContentAllowed() {
        return preferences.sharedPreferences.getBoolean("explicit_content_allowed", true);
    }

    @Override
    public final boolean isLosslessEnabled() {
        return preferences.isLosslessEnabled();
    }

    @Override
    public final String getDolbyAtmosState() {
        return preferences.getDolbyAtmosState();
    }

    @Override
    public final File getPlaybackQueueDir() {
        // Same cast and layout as getFoothillDir, but for the playback_queue folder; returns null
        // if the folder can't be created.
        File cacheDir = ((SdkMediaPlayerContext) this).context.getCacheDir();
        File file = new File(cacheDir, "com.apple.android.music");
        File file2 = new File(file, "playback_queue");
        if (file2.exists() || file2.mkdirs()) {
            return file2;
        }
        return null;
    }

    @Override
    public final int getCrossfadeDuration() {
        return preferences.sharedPreferences.getInt("crossfade_duration", 6);
    }

    @Override
    public final long getAssetCacheSize() {
        return preferences.sharedPreferences.getLong("asset_cache_size", 200000000L);
    }

    @Override
    public final File getPlayerCacheDir() {
        File file = new File(this.context.getCacheDir(), "player");
        if (file.exists() || file.mkdirs()) {
            return file;
        }
        return null;
    }

    @Override
    public final String getAudioQualityPreference() {
        // The Wi-Fi quality is used when the network is not allowed or Wi-Fi is connected, the
        // cellular quality on cellular, and HIGH_QUALITY otherwise. Example: cellular only with
        // cellular data off makes isNetworkAllowed false, so the Wi-Fi setting is returned.
        String name = AudioQuality.HIGH_QUALITY.name();
        if (!isNetworkAllowed()) {
            return this.preferences.getWifiAudioQuality();
        }
        if (NetworkStatus.getInstance().isWifiConnected(this.context)) {
            return this.preferences.getWifiAudioQuality();
        }
        if (NetworkStatus.getInstance().isCellularConnected(this.context)) {
            return this.preferences.getCellularAudioQuality();
        }
        return name;
    }

    @Override
    public final boolean isNetworkAllowed() {
        NetworkStatus instance = NetworkStatus.getInstance();
        Context context = this.context;
        boolean isNetworkConnected = instance.isNetworkConnected(context);
        boolean isCellularConnected = NetworkStatus.getInstance().isCellularConnected(context);
        NetworkStatus instance2 = NetworkStatus.getInstance();
        Context context2 = this.context;
        // Refuses only one case, cellular without Wi-Fi while cellular data is off; otherwise the
        // result is plain network connectivity.
        if (!instance2.isWifiConnected(context2) && isCellularConnected && !this.preferences.isCellularDataEnabled()) {
            return false;
        }
        return isNetworkConnected;
    }

    @Override
    public final boolean isWifiConnected() {
        return NetworkStatus.getInstance().isWifiConnected(this.context);
    }

    @Override
    public final boolean isServerReachable() {
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) new URL("https://www.vendor.example".replaceFirst("^http:", "https:")).openConnection();
            // Redirects are not followed, so a redirect response is not 200 and counts as
            // unreachable; the connect and read timeouts are 1000 ms each.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            connection.setUseCaches(false);
            connection.getInputStream();
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            e.toString();
            return false;
        } finally {
            // Runs after success and failure alike, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public final PlaybackObserver getListener() {
        return this.playbackListener;
    }

    @Override
    public final boolean isBitStreamSwitching() {
        return preferences.isBitStreamSwitchingEnabled();
    }

    @Override
    public final boolean isInternetReachable() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Runs one ping and blocks the calling thread until it exits; exit code 0 means
            // reachable, and any exception, including an interrupt, gives false.
            return runtime.exec("/system/bin/ping -c 1 captive.vendor.example").waitFor() == 0;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    @Override
    public final boolean isHighQualityAudioEnabled() {
        return isLosslessEnabled() || isDolbyAtmosAlwaysOn();
    }

    @Override
    public final String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (country.isEmpty()) {
            return language;
        }
        return StringUtil.concat(language, "-", country);
    }

    @Override
    public final boolean isVolumeNormalizationEnabled() {
        return preferences.sharedPreferences.getBoolean("key_volume_normalization_enabled", true);
    }

    @Override
    public final boolean isHighQualityOnCellularEnabled() {
        return preferences.isHighQualityOnCellularEnabled();
    }

    @Override
    public final void setPlaybackListener(UriHelper playbackStore) {
        this.playbackListener = playbackStore;
    }

    @Override
    public final boolean isDolbyAtmosAlwaysOn() {
        // Matches without regard to case; a null stored state gives false.
        return DolbyAtmosState.ALWAYS_ON.name().equalsIgnoreCase(preferences.getDolbyAtmosState());
    }

    @Override
    public final int getStreamingQualityCode(boolean z) {
        // Returns 4 when z is false and Atmos is ALWAYS_ON, or AUTOMATIC with Dolby Digital Plus
        // available. Otherwise it maps HIGH_QUALITY to 1, LOSSLESS to 2, HIGH_RES_LOSSLESS to 3
        // and anything else to 0. Example: AUTOMATIC without Dolby Digital Plus and LOSSLESS gives
        // 2.
        String audioQualityPreference = getAudioQualityPreference();
        // valueOf throws IllegalArgumentException if the stored state is not a DolbyAtmosState
        // name, and NullPointerException if it is null.
        DolbyAtmosState valueOf = DolbyAtmosState.valueOf(preferences.getDolbyAtmosState());
        boolean isDolbyDigitalPlusAvailable = AudioDeviceCapabilities.isDolbyDigitalPlusAvailable();
        valueOf.name();
        if (z || !(valueOf == DolbyAtmosState.ALWAYS_ON || (valueOf == DolbyAtmosState.AUTOMATIC && isDolbyDigitalPlusAvailable))) {
            String name = AudioQuality.HIGH_QUALITY.name();
            if (name.equals(audioQualityPreference)) {
                return 1;
            }
            String name2 = AudioQuality.LOSSLESS.name();
            if (name2.equals(audioQualityPreference)) {
                return 2;
            }
            String name3 = AudioQuality.HIGH_RES_LOSSLESS.name();
            if (name3.equals(audioQualityPreference)) {
                return 3;
            }
            return 0;
        }
        return 4;
    }

    @Override
    public final boolean isItemAllowed(PlayerMediaItem playerMediaItem) {
        // When explicit content is off, explicit items are refused first, whatever their type.
        // Types 2 and 6 are refused; types 3 and 4 compare the rating against the movie or TV
        // limit, which defaults to 1000; other types pass. Example: type 3 with rating 500 and no
        // stored limit is allowed, since 500 <= 1000.
        int b = playerMediaItem.getContentRating();
        if (playerMediaItem.isExplicitContent() && !isExplicitContentAllowed()) {
            return false;
        }
        int type = playerMediaItem.getType();
        if (type == 2 || type == 6) {
            return false;
        }
        if (type == 3) {
            return b <= this.preferences.sharedPreferences.getInt("max_movie_rating_allowed", 1000);
        }
        if (type != 4) {
            return !playerMediaItem.isExplicitContent() || isExplicitContentAllowed();
        }
        return b <= this.preferences.sharedPreferences.getInt("max_tv_show_rating_allowed", 1000);
    }

    @Override
    public final boolean hasSubscription() {
        // Any nonzero stored status counts as subscribed; an unset status reads as 0.
        return preferences.sharedPreferences.getInt("subscription_status", 0) != 0;
    }
}
