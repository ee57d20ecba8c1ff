/*
 * Chooses the ordered list of stream tiers a player may request. Audio tiers depend on network
 * state and data-saver settings, video tiers on device support, and both are capped by the
 * bandwidth monitor's current limit. selectTiers picks a base audio list and passes it through
 * filterByBandwidth, which drops tiers whose entry in the shared static bitrateLimits table is
 * above the limit. filterAllowed does the same for a caller's video list and also asks the player
 * context which variants it supports. selectTiers and filterAllowed never return an empty array.
 */
package com.apple.android.music.playback;

import android.net.ConnectivityManager;

import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.preferences.MediaPlaybackPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import support.CompactMap;

public final class BitrateSelector {
    /**
     * Order matters because both filters keep input order: Wi-Fi lists start with the highest
     * audio bitrate and low-data lists with the lowest.
     */
    public static final String[] audioTiersWifi = {"LWHQ", "LW", "SLW"};
    public static final String[] audioTiersLowData = {"SLW", "LW", "LWHQ"};
    public static final String[] audioTiersCellular = {"LW", "SLW"};
    public static final String[] videoTiersHighFirst = {"720p", "hdmv", "480p", "sdmv"};
    public static final String[] videoTiersLowFirst = {"sdmv", "480p", "hdmv", "720p"};
    public static final String[] videoTiersFallback = {"480p", "sdmv"};
    // Bitrate of each tier, compared against the bandwidth limit
    public static final CompactMap bitrateLimits = new CompactMap(4);
    public final MediaPlayerContext playerContext;
    public final BandwidthMonitor bandwidthMonitor;

    static {
        bitrateLimits.put("HQ", 320);
        bitrateLimits.put("LWHQ", 320);
        bitrateLimits.put("LW", 128);
        bitrateLimits.put("SLW", 64);
        bitrateLimits.put("720p", 5000);
        bitrateLimits.put("hdmv", 5000);
        bitrateLimits.put("480p", 3000);
        bitrateLimits.put("sdmv", 3000);
    }

    public BitrateSelector(MediaPlayerContext mediaPlayerContext, BandwidthMonitor bandwidthMonitor) {
        this.playerContext = mediaPlayerContext;
        this.bandwidthMonitor = bandwidthMonitor;
        ConnectivityManager connectivityManager = (ConnectivityManager) mediaPlayerContext.getContext().getSystemService("connectivity");
    }

    /**
     * Checks run in a fixed order and the first match wins: debug data saver, then no network,
     * Wi-Fi, high-quality cellular allowed, cellular data saver, and plain cellular last.
     */
    public final String[] selectTiers() {
        MediaPlaybackPreferences mediaPlaybackPreferences = MediaPlaybackPreferences.with(this.playerContext.getContext());
        mediaPlaybackPreferences.sharedPreferences.getBoolean("key_debug_is_debug_build", false);
        mediaPlaybackPreferences.sharedPreferences.getBoolean("key_debug_data_saver_enabled", false);
        // The debug override needs both flags set, and it applies even on Wi-Fi.
        if (mediaPlaybackPreferences.sharedPreferences.getBoolean("key_debug_is_debug_build", false)
                && mediaPlaybackPreferences.sharedPreferences.getBoolean("key_debug_data_saver_enabled", false)) {
            return filterByBandwidth(audioTiersLowData);
        }
        // With no network the Wi-Fi list is returned as is, without bandwidth filtering.
        if (!this.playerContext.isNetworkAvailable()) {
            String[] strArr = audioTiersWifi;
            Arrays.toString(strArr);
            return strArr;
        }
        if (this.playerContext.isOnWifi()) {
            return filterByBandwidth(audioTiersWifi);
        }
        this.playerContext.isHighQualityCellularAllowed();
        // Allowing high quality on cellular gives the same list as Wi-Fi.
        if (this.playerContext.isHighQualityCellularAllowed()) {
            return filterByBandwidth(audioTiersWifi);
        }
        mediaPlaybackPreferences.isCellularDataSaverEnabled();
        if (mediaPlaybackPreferences.isCellularDataSaverEnabled()) {
            return filterByBandwidth(audioTiersLowData);
        }
        return filterByBandwidth(audioTiersCellular);
    }

    public final String[] filterByBandwidth(String[] strArr) {
        Arrays.toString(strArr);
        long maxBitrate = this.bandwidthMonitor.getMaxBitrateKbps();
        // A limit of -1 means no cap, and the input array itself is returned.
        if (maxBitrate == -1) {
            return strArr;
        }
        ArrayList arrayList = new ArrayList(strArr.length);
        for (String str : strArr) {
            Integer num = (Integer) bitrateLimits.get(str);
            // A tier is kept when it has no entry in bitrateLimits or its rate is at most the
            // limit; for example, a limit of 200 turns {LWHQ, LW, SLW} into {LW, SLW}.
            if (num == null || num.intValue() <= maxBitrate) {
                arrayList.add(str);
            }
        }
        // If every tier is over the limit, SLW alone is returned so the caller still has a tier; a
        // limit of 50 yields {SLW} even though SLW is listed at 64.
        if (arrayList.isEmpty()) {
            arrayList.add("SLW");
        }
        Arrays.toString(arrayList.toArray());
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    public final String[] filterAllowed(String[] strArr) {
        long maxBitrate = this.bandwidthMonitor.getMaxBitrateKbps();
        ArrayList arrayList = new ArrayList(strArr.length);
        for (String str : strArr) {
            Integer num = (Integer) bitrateLimits.get(str);
            // A video tier survives only if the player context supports it and it fits the limit,
            // with the same -1 and missing-entry rules as filterByBandwidth; a limit of 4000 keeps
            // at most 480p and sdmv.
            if (this.playerContext.isVariantSupported(str) && (maxBitrate == -1 || num == null || num.intValue() <= maxBitrate)) {
                arrayList.add(str);
            }
        }
        if (arrayList.isEmpty()) {
            MediaPlaybackPreferences mediaPlaybackPreferences = MediaPlaybackPreferences.with(this.playerContext.getContext());
            boolean onWifi = this.playerContext.isOnWifi();
            // When nothing survives, the two lower tiers are added without checking support or
            // limit. They go lowest first when data saving applies (cellular with data saver on,
            // or both debug flags on, since && binds tighter than ||), and 480p first otherwise.
            if (!onWifi && mediaPlaybackPreferences.isCellularDataSaverEnabled()
                    || mediaPlaybackPreferences.sharedPreferences.getBoolean("key_debug_is_debug_build", false)
                    && mediaPlaybackPreferences.sharedPreferences.getBoolean("key_debug_data_saver_enabled", false)) {
                if (!onWifi) {
                    mediaPlaybackPreferences.isCellularDataSaverEnabled();
                }
                if (mediaPlaybackPreferences.sharedPreferences.getBoolean("key_debug_is_debug_build", false)) {
                    mediaPlaybackPreferences.sharedPreferences.getBoolean("key_debug_data_saver_enabled", false);
                }
                arrayList.add("sdmv");
                arrayList.add("480p");
            } else {
                arrayList.add("480p");
                arrayList.add("sdmv");
            }
        }
        Arrays.toString(arrayList.toArray());
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }
}
