/*
 * Stores playback settings in one app-private SharedPreferences file and turns changes to selected
 * keys into callbacks on registered observers. with() creates a single process-wide instance. Its
 * constructor registers the instance as the change listener, writes a version marker, and builds
 * the playback configuration state from this object. Setters write through apply(). The change
 * callback then notifies observers for the content-restriction, cache-size, audio-quality and
 * volume-normalization keys, while setDolbyAtmosState notifies them itself. While lossless is off,
 * the audio quality getters cap the stored quality at HIGH_QUALITY.
 */
package com.apple.android.music.playback.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.apple.android.music.playback.PlaybackConfigurationState;
import com.apple.android.music.playback.PlaybackPreferenceListenerImpl;
import com.apple.android.music.playback.PlaybackPreferenceObserver;
import com.apple.android.music.playback.PreferenceStore;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.model.AudioQuality;
import com.apple.android.music.playback.model.DolbyAtmosState;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Wraps shared preferences used for playback related controls.
 */
@SuppressWarnings("unused")
public final class MediaPlaybackPreferences implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created lazily by with() and marked volatile, so the double-checked read there sees a fully
     * built object. This static reference also keeps the registered change listener reachable,
     * because SharedPreferences does not hold listeners strongly.
     */
    public static volatile MediaPlaybackPreferences instance;

    public final SharedPreferences prefs;
    // The player context reads the same preferences under this name.
    public final SharedPreferences sharedPreferences;


    public final PreferenceStore settingsStore;


    public final PlaybackConfigurationState configurationManager;


    /**
     * onSharedPreferenceChanged and setDolbyAtmosState iterate this set. The copy-on-write set
     * lets those loops run while other threads add listeners, and adding the same listener twice
     * keeps one entry. Each entry must be a PlaybackPreferenceListenerImpl, because the loops cast
     * to it to reach its observers.
     */
    public final CopyOnWriteArraySet<PlaybackPreferenceListener> listeners;


    public MediaPlaybackPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sharedPreferences = prefs;

        // Registered before the version write below, so that write also reaches
        // onSharedPreferenceChanged. Its "version" key matches no case there and is ignored.
        prefs.registerOnSharedPreferenceChangeListener(this);

        listeners = new CopyOnWriteArraySet<>();

        // The marker is written only when the stored value differs. On a first run the default 0
        // is compared with VERSION 1 and 1 is stored; later constructions read 1 and write
        // nothing.
        if (prefs.getInt("version", 0) != VERSION) {
            prefs.edit().putInt("version", VERSION).apply();
        }

        settingsStore = new PreferenceStore();

        // Built last and handed this object, so every other field is already assigned when
        // createState receives it.
        configurationManager = PlaybackStoreConfigurationImpl.createState(context, this);
    }


    /**
     * The application context is used, so the shared instance never holds the caller's own
     * context, for example an activity.
     */
    public static MediaPlaybackPreferences with(Context context) {
        if (instance == null) {
            synchronized (MediaPlaybackPreferences.class) {
                if (instance == null) {
                    instance = new MediaPlaybackPreferences(context.getApplicationContext());
                }
            }
        }

        return instance;
    }


    /**
     * Removes every key, including the version marker. Getters then fall back to their defaults,
     * and the marker returns only when a new instance is constructed.
     */
    public final void clear() {
        prefs.edit().clear().apply();
    }


    public final void addListener(PlaybackPreferenceListener listener) {
        listeners.add(listener);
    }


    public final void setCertificateUrl(String url) {
        prefs.edit().putString("certificate_url", url).apply();
    }


    public final void setLicenseUrl(String url) {
        prefs.edit().putString("license_url", url).apply();
    }


    public final boolean isAdaptiveTrackSelectionEnabled() {
        return prefs.getBoolean("experimental_adaptive_track_selection", false);
    }


    public final boolean isDefaultBandwidthMeterEnabled() {
        return prefs.getBoolean(KEY_USE_DEFAULT_BANDWIDTH_METER, false);
    }


    /**
     * With lossless enabled, the stored name is returned unparsed and defaults to HIGH_EFFICIENCY.
     * Otherwise the name is parsed and its ordinal is capped at HIGH_QUALITY's, so any constant
     * declared after HIGH_QUALITY reads back as HIGH_QUALITY and earlier ones pass unchanged. In
     * that branch, a stored name that is not an AudioQuality constant makes valueOf throw
     * IllegalArgumentException.
     */
    public String getCellularAudioQuality() {
        if (isLosslessEnabled()) {
            return prefs.getString(KEY_CELLULAR_AUDIO_QUALITY, AudioQuality.HIGH_EFFICIENCY.name());
        } else {
            AudioQuality audioQuality = AudioQuality.valueOf(prefs.getString(KEY_CELLULAR_AUDIO_QUALITY,
                    AudioQuality.HIGH_EFFICIENCY.name()));

            return AudioQuality.values()[Math.min(audioQuality.ordinal(),
                    AudioQuality.HIGH_QUALITY.ordinal())].name();
        }
    }

    public String getDolbyAtmosState() {
        return prefs.getString(KEY_DOLBY_ATMOS_STATE, DolbyAtmosState.OFF.name());
    }


    /**
     * Capped the same way as getCellularAudioQuality, but the default follows the lossless switch:
     * LOSSLESS when it is enabled, HIGH_QUALITY when it is not.
     */
    public String getWifiAudioQuality() {
        if (isLosslessEnabled()) {
            return prefs.getString(KEY_WIFI_AUDIO_QUALITY, AudioQuality.LOSSLESS.name());
        } else {
            AudioQuality audioQuality = AudioQuality.valueOf(prefs.getString(KEY_WIFI_AUDIO_QUALITY,
                    AudioQuality.HIGH_QUALITY.name()));

            return AudioQuality.values()[Math.min(audioQuality.ordinal(),
                    AudioQuality.HIGH_QUALITY.ordinal())].name();
        }
    }


    public boolean isBitStreamSwitchingEnabled() {
        return prefs.getBoolean(KEY_USE_BIT_STREAM_SWITCHING, true);
    }


    public boolean isCellularDataEnabled() {
        return prefs.getBoolean(CELLULAR_DATA_ENABLED, true);
    }


    public boolean isCellularDataSaverEnabled() {
        return prefs.getBoolean(CELLULAR_DATA_SAVER_ENABLED, false);
    }


    /**
     * Returns false whenever cellular data is off, whatever the stored flag says. With nothing
     * stored, cellular data defaults to true and the flag to false, so the result is false.
     */
    public boolean isHighQualityOnCellularEnabled() {
        return isCellularDataEnabled() && prefs.getBoolean(HIGH_QUALITY_ON_CELLULAR_ENABLED, false);
    }


    public boolean isLosslessEnabled() {
        return prefs.getBoolean(KEY_LOSSLESS_ENABLED, false);
    }

    /**
     * Maps each changed key to one observer method. The three restriction keys go to
     * onContentRestrictionsChanged and asset_cache_size to onAssetCacheSizeChanged. Lossless and
     * both quality keys go to onAudioQualityChanged, and volume normalization to
     * onVolumeNormalizationChanged. Every observer of every listener is called, and all other
     * keys, such as the cellular flags, trigger nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Clearing the preferences reports a null key
        if (key == null) {
            return;
        }

        switch (key) {
            case "explicit_content_allowed":
            case "max_movie_rating_allowed":
            case "max_tv_show_rating_allowed":
                for (PlaybackPreferenceListener listener : listeners) {
                    for (PlaybackPreferenceObserver observer : (CopyOnWriteArraySet<PlaybackPreferenceObserver>)
                            ((PlaybackPreferenceListenerImpl) listener).observers) {
                        observer.onContentRestrictionsChanged();
                    }
                }

                break;

            case "asset_cache_size":
                for (PlaybackPreferenceListener listener : listeners) {
                    for (PlaybackPreferenceObserver observer : (CopyOnWriteArraySet<PlaybackPreferenceObserver>)
                            ((PlaybackPreferenceListenerImpl) listener).observers) {
                        observer.onAssetCacheSizeChanged();
                    }
                }

                break;

            // setLosslessEnabled and the two quality setters only write, so their observer
            // notifications come from this case.
            case KEY_LOSSLESS_ENABLED:
            case KEY_CELLULAR_AUDIO_QUALITY:
            case KEY_WIFI_AUDIO_QUALITY:
                for (PlaybackPreferenceListener listener : listeners) {
                    for (PlaybackPreferenceObserver observer : (CopyOnWriteArraySet<PlaybackPreferenceObserver>)
                            ((PlaybackPreferenceListenerImpl) listener).observers) {
                        observer.onAudioQualityChanged();
                    }
                }

                break;

            case KEY_VOLUME_NORMALIZATION_ENABLED:
                for (PlaybackPreferenceListener listener : listeners) {
                    for (PlaybackPreferenceObserver observer : (CopyOnWriteArraySet<PlaybackPreferenceObserver>)
                            ((PlaybackPreferenceListenerImpl) listener).observers) {
                        observer.onVolumeNormalizationChanged();
                    }
                }

                break;
        }
    }


    public void setBitStreamSwitching(boolean enabled) {
        prefs.edit().putBoolean(KEY_USE_BIT_STREAM_SWITCHING, enabled).apply();
    }


    public void setCellularAudioQuality(AudioQuality audioQuality) {
        prefs.edit().putString(KEY_CELLULAR_AUDIO_QUALITY, audioQuality.name()).apply();

        audioQuality.toString();
    }


    public void setCellularDataEnabled(boolean enabled) {
        prefs.edit().putBoolean(CELLULAR_DATA_ENABLED, enabled).apply();

        configurationManager.getClass();
    }


    public void setCellularDataSaverEnabled(boolean enabled) {
        prefs.edit().putBoolean(CELLULAR_DATA_SAVER_ENABLED, enabled).apply();
    }

    /**
     * Notifies onAudioQualityChanged directly, because its key has no case in
     * onSharedPreferenceChanged. apply() updates the in-memory values at once, so an observer
     * calling getDolbyAtmosState already sees newState.
     */
    @SuppressWarnings("unchecked")
    public void setDolbyAtmosState(DolbyAtmosState newState) {
        prefs.edit().putString(KEY_DOLBY_ATMOS_STATE, newState.name()).apply();
        newState.toString();

        for (PlaybackPreferenceListener listener : listeners) {
            for (PlaybackPreferenceObserver observer : (CopyOnWriteArraySet<PlaybackPreferenceObserver>)
                    ((PlaybackPreferenceListenerImpl) listener).observers) {
                observer.onAudioQualityChanged();
            }
        }
    }


    public void setHighQualityOnCellularEnabled(boolean enabled) {
        prefs.edit().putBoolean(HIGH_QUALITY_ON_CELLULAR_ENABLED, enabled).apply();
    }


    public void setLosslessEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_LOSSLESS_ENABLED, enabled).apply();
    }



    public void setWifiAudioQuality(AudioQuality audioQuality) {
        prefs.edit().putString(KEY_WIFI_AUDIO_QUALITY, audioQuality.name()).apply();

        audioQuality.toString();
    }




    /**
     * Name of the app-private file opened in the constructor; all keys below live in it.
     */
    private static final String PREFS_NAME = "com.apple.android.music.playback_preferences";

    private static final int VERSION = 1;


    private static final String KEY_USE_DEFAULT_BANDWIDTH_METER = "key_use_default_bandwidth_meter";


    private static final String KEY_USE_BIT_STREAM_SWITCHING =
            "key_is_bit_stream_switching_enabled";


    private static final String KEY_LOSSLESS_ENABLED = "key_lossless_enabled";


    private static final String KEY_WIFI_AUDIO_QUALITY = "key_wifi_audio_quality";


    private static final String KEY_CELLULAR_AUDIO_QUALITY = "key_cellular_audio_quality";


    private static final String KEY_VOLUME_NORMALIZATION_ENABLED
            = "key_volume_normalization_enabled";


    private static final String KEY_DOLBY_ATMOS_STATE = "key_dolby_atmos_state";


    private static final String CELLULAR_DATA_ENABLED = "cellular_data_enabled";


    private static final String CELLULAR_DATA_SAVER_ENABLED = "cellular_data_saver_enabled";


    private static final String HIGH_QUALITY_ON_CELLULAR_ENABLED = "high_quality_on_cellular_enabled";
}
