/*
 * Resolves the playable asset for the current item by trying sources in order until one produces
 * an AssetInfo. First comes a direct URL on a type-7 item, then a cached asset, then findAsset for
 * HLS-only items. After that come the network paths: a fast-store entry per flavor, a stored HLS
 * URL with the context's key configuration, a locally built asset, or a request to the listener.
 * It relies on the item, playerContext and listener that the base task holds, and it calls
 * releaseLease and finish before returning a cached or found asset. Failures become
 * NetworkUnreachableException, OperationCanceledException or InvalidAssetException.
 */
package com.apple.android.music.playback;

import android.os.Looper;
import android.os.OperationCanceledException;
import android.util.Base64;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.preferences.MediaPlaybackPreferences;

import java.io.IOException;
import java.util.Arrays;

import nullcheck.NullChecks;

public final class AssetRequest extends BaseAssetLoadTask
{

    /**
     * Returns an AssetInfo with a usable URL or throws. IOException is thrown for an empty flavor
     * list, NetworkUnreachableException when a network request is needed but the network is
     * unavailable, and OperationCanceledException when the listener request is cancelled.
     * InvalidAssetException is thrown when the final result has no URL.
     */
    @Override
    public final AssetInfo requestAsset() throws IOException
    {
        if (playerContext.getMode() != 0)
        {
            playerContext.getMode();
        }
        FastPlaybackInfo fastplaybackinfo = null;
        AssetInfo assetInfo = null;
        // A type-7 item with a non-empty URL is returned at once, before any cache lookup, lease
        // release or finish call.
        if (item.getType() == 7)
        {
            String s1 = item.getUrl();
            if (s1 != null && !s1.isEmpty())
            {
                assetInfo = new AssetInfo(0L, 0L, "sdmv", 3, 1, 1);
                assetInfo.url = s1;
            }
        }
        if (assetInfo != null)
        {
            return assetInfo;
        }
        long l = getAssetId(item);
        // A cached asset found here ends the request early: the lease for this id is released and
        // the task is finished before the asset is returned.
        assetInfo = findCachedAsset(item, 3, 3);
        // stays set unless a request path completes or fails with an ordinary exception
        boolean cancelled = true;
        boolean shouldCancel = false;
        boolean flag;
        if (assetInfo != null)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        item.getTitle();
        if (flag)
        {
            String.format("requestAsset() Using asset info from download: id = %d, title = %s, shouldWaitForLease = %s", new Object[] {
                Long.valueOf(l), item.getTitle(), Boolean.valueOf(false)
            });
            releaseLease(l);
            finish();
            return assetInfo;
        }
        // The flag is reused here and now means an HLS-only player with a type-1 item. That case
        // forces the single flavor "HLS", enables findAsset, and skips the fast-store flavor scan
        // further down.
        if (playerContext.isHlsOnly() && item.getType() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        String[] flavors;
        if (flag)
        {
            flavors = new String[] {"HLS"};
        } else
        {
            flavors = getFlavors();
        }
        // A null or empty flavor list cannot be resolved, so it is reported as an IOException
        // wrapping an IllegalStateException.
        if (flavors == null || flavors.length == 0)
        {
            throw new IOException(new IllegalStateException("No asset flavors specified"));
        }
        item.getTitle();
        Arrays.toString(flavors);
        AssetInfo assetInfo2;
        // Only the HLS-only case consults findAsset, so in every other case assetInfo2 starts as
        // null and the network paths decide the result.
        if (flag)
        {
            assetInfo2 = findAsset(3, l);
        } else
        {
            assetInfo2 = null;
        }
        if (assetInfo2 == null)
        {
            // Picks the flavor recorded for analytics. With flavors {"A","B","C"}: if high quality
            // is enabled, "A" is used; if it is off and low data mode is on, "A" is used; if both
            // are off, the last flavor "C" is used.
            if (!flag && playerContext.isNetworkAvailable())
            {
                String assetFlavor2 = flavors[0];
                if (!isHighQualityEnabled())
                {
                    if (playerContext.isLowDataMode())
                    {
                        assetFlavor2 = flavors[0];
                    } else
                    {
                        assetFlavor2 = flavors[flavors.length - 1];
                    }
                }
                AssetAnalyticsTracker.trackLoad(l, 3, assetFlavor2);
            }
            // An offline load is recorded under its own tag instead of a flavor.
            if (assetInfo2 == null && !playerContext.isNetworkAvailable())
            {
                AssetAnalyticsTracker.trackLoad(l, 3, "SLW");
            }
        }
        // An asset returned by findAsset releases the lease and finishes the task here, then still
        // goes through the URL check at the end.
        if (assetInfo2 != null)
        {
            String assetFlavor = assetInfo2.flavor;
            releaseLease(l);
            finish();
        } else
        {
            // Every remaining path fetches from the fast store or the listener, so no network
            // means no attempt at all.
            if (!playerContext.isNetworkAvailable())
            {
                throw new NetworkUnreachableException("Network is unreachable with current settings");
            }
            MediaPlaybackPreferences mediaplaybackpreferences = MediaPlaybackPreferences.with(playerContext.getContext());
            if (mediaplaybackpreferences.prefs.getBoolean("key_debug_is_debug_build", false))
            {
                int j = AudioQualityCodes.toCodes(3)[mediaplaybackpreferences.prefs.getInt("key_audio_flavor_mode_selection", 0)];
                mediaplaybackpreferences.isCellularDataSaverEnabled();
                isHighQualityEnabled();
                isHighQualityEnabled();
            }
            Arrays.toString(flavors);
            String playbackStoreId = item.getPlaybackStoreId();
            String s = null;
            if (!flag)
            {
                // first flavor with both a url and a key in the fast store wins
                for (String s3 : flavors)
                {
                    // fastplaybackinfo keeps the last entry loaded even when no flavor matched,
                    // which is why the branch below also requires s to be non-null.
                    fastplaybackinfo = PlaybackFastStore.INSTANCE.loadFromDisk(playbackStoreId, s3);
                    if (fastplaybackinfo.assetUrl.length() != 0 && fastplaybackinfo.getMiniSinf().length() != 0)
                    {
                        s = s3;
                        break;
                    }
                }
            }
            // The stored HLS URL is looked up under the asset id written as a decimal string, for
            // example 12345 becomes "12345".
            String s2 = PlaybackFastStore.INSTANCE.lookupString(Long.toString(l), "HLS");
            HlsKeyConfiguration defaultConfiguration = KeyConfigurationProvider.defaultConfiguration;
            HlsKeyConfiguration hlskeyconfiguration = KeyConfigurationProvider.fromContext(playerContext.getContext());
            // Fast-store path: builds the asset under the matched flavor. It then evicts, touches
            // and synchronizes on that flavor's cache key in the tracker's queue, and each step is
            // skipped when there is no tracker or no queue.
            if (fastplaybackinfo != null && fastplaybackinfo.assetUrl.length() != 0 && fastplaybackinfo.getMiniSinf().length() != 0 && s != null)
            {
                assetInfo2 = new AssetInfo(l, l, s, 3, 3, 5);
                String key = PlaybackQueue.cacheKey(l, 3, s);
                NullChecks.checkExpressionValue(key, "cacheKey(...)");
                NullChecks.checkParameter(key, "key");
                AssetAnalyticsTracker tracker = AssetAnalyticsTracker.instance;
                if (tracker != null)
                {
                    PlaybackQueue queue = tracker.queue;
                    if (queue != null)
                    {
                        queue.evict(key);
                    }
                }
                NullChecks.checkParameter(key, "key");
                AssetAnalyticsTracker tracker1 = AssetAnalyticsTracker.instance;
                if (tracker1 != null)
                {
                    PlaybackQueue queue = tracker1.queue;
                    if (queue != null)
                    {
                        queue.touch(key);
                    }
                }
                NullChecks.checkParameter(key, "key");
                AssetAnalyticsTracker tracker2 = AssetAnalyticsTracker.instance;
                if (tracker2 != null)
                {
                    PlaybackQueue queue = tracker2.queue;
                    if (queue != null)
                    {
                        synchronized (queue)
                        {
                            queue.lock.getClass();
                        }
                    }
                }
                assetInfo2.url = fastplaybackinfo.assetUrl;
                // The mini sinf text is Base64-decoded with default flags to give the asset's key
                // data.
                byte[] keyData = Base64.decode(fastplaybackinfo.getMiniSinf(), 0);
                if (keyData == null)
                {
                    assetInfo2.keyData = AssetInfo.EMPTY_KEY;
                }
                assetInfo2.keyData = keyData;
                cancelled = false;
            } else
            if (flag && !s2.isEmpty() && hlskeyconfiguration.hasKeyServerAndCert())
            {
                // HLS-only path: used when a stored HLS URL exists and the context's key
                // configuration has both a server and a certificate. The protocol type and both
                // URLs are copied from that configuration.
                assetInfo2 = new AssetInfo(l, l, "HLS", 3, 7, 7);
                assetInfo2.url = s2;
                assetInfo2.keyServerProtocolType = hlskeyconfiguration.keyServerProtocolType;
                assetInfo2.keyServerUrl = hlskeyconfiguration.keyServerUrl;
                assetInfo2.keyCertUrl = hlskeyconfiguration.keyCertUrl;
                cancelled = false;
            } else
            {
                // Fallback path. A cancellation keeps cancelled set, so the request ends in
                // OperationCanceledException. Any other exception clears it and leaves assetInfo2
                // null, so the request ends in InvalidAssetException.
                try
                {
                    boolean flag1;
                    HlsKeyConfiguration keyConfiguration;
                    // flag1 holds only when a store configuration exists and its key configuration
                    // has a non-empty certificate URL and a non-empty server URL.
                    if (playerContext.getPlaybackStoreConfiguration() != null
                            && (keyConfiguration = ((PlaybackStoreConfigurationImpl)playerContext.getPlaybackStoreConfiguration()).getKeyConfiguration()).keyCertUrl.length() > 0
                            && keyConfiguration.keyServerUrl.length() > 0)
                    {
                        flag1 = true;
                    } else
                    {
                        flag1 = false;
                    }
                    boolean flag4;
                    if (item.getUrl() != null && !item.getUrl().isEmpty())
                    {
                        flag4 = true;
                    } else
                    {
                        flag4 = false;
                    }
                    boolean flag2;
                    if (item.getType() == 2 || item.getType() == 3)
                    {
                        flag2 = true;
                    } else
                    {
                        flag2 = false;
                    }
                    boolean flag5;
                    if (flag4 && item.getUrl().startsWith("file:"))
                    {
                        flag5 = true;
                    } else
                    {
                        flag5 = false;
                    }
                    // Builds the asset locally only for a complete key configuration, a non-empty
                    // URL, a type other than 2 or 3, and a URL not starting with "file:". For
                    // example, a type-1 item at an https URL is built locally, while the same item
                    // with a "file:" URL goes to the listener.
                    if (flag1 && flag4 && !flag2 && !flag5)
                    {
                        ((PlaybackStoreConfigurationImpl)((AssetRequester)listener).playerContext.getPlaybackStoreConfiguration()).forceLocal = true;
                        assetInfo2 = createPlaybackItem(item, l);
                    } else
                    {
                        AssetStateListener assetstatelistener = listener;
                        String s4 = item.getCacheKey();
                        // The listener resolves the asset from the asset id and the item's cache
                        // key.
                        assetInfo2 = ((AssetRequester)assetstatelistener).requestAsset(l, s4);
                    }
                    cancelled = false;
                }
                catch (OperationCanceledException operationcanceledexception)
                {
                    operationcanceledexception.toString();
                }
                catch (Exception exception1)
                {
                    exception1.toString();
                    cancelled = false;
                }
            }
            if (assetInfo2 != null)
            {
                listener.getClass();
            }
            // shouldCancel can only become true on this network branch.
            shouldCancel = cancelled;
        }
        if (shouldCancel)
        {
            throw new OperationCanceledException();
        }
        // Whichever path produced the asset, it is accepted only when it has a non-empty URL.
        if (assetInfo2 != null)
        {
            String url = assetInfo2.url;
            if (url != null && !url.isEmpty())
            {
                assetInfo2.toString();
                return assetInfo2;
            }
        }
        InvalidAssetException exception = new InvalidAssetException(item);
        exception.toString();
        throw exception;
    }

    /**
     * Builds an asset with an empty flavor that points at the item's URL and carries the store
     * configuration's key certificate and server URLs. It expects getPlaybackStoreConfiguration to
     * be non-null, which requestAsset checks before calling it.
     */
    public final AssetInfo createPlaybackItem(PlayerMediaItem playermediaitem, long l)
    {
        AssetInfo assetinfo = new AssetInfo(l, l, "", 3, 7, 8);
        assetinfo.url = playermediaitem.getUrl();
        assetinfo.keyCertUrl = ((PlaybackStoreConfigurationImpl)playerContext.getPlaybackStoreConfiguration()).getKeyConfiguration().keyCertUrl;
        assetinfo.keyServerUrl = ((PlaybackStoreConfigurationImpl)playerContext.getPlaybackStoreConfiguration()).getKeyConfiguration().keyServerUrl;
        return assetinfo;
    }

    /**
     * Passes all arguments unchanged to the base load task.
     */
    public AssetRequest(Looper looper, PlayerMediaItem playermediaitem, MediaPlayerContext mediaplayercontext, BitrateSelector bitrateselector, AssetCallback assetcallback, AssetCallback assetcallback1, MetadataListener2 metadatalistener2, AssetStateListener assetstatelistener, 
            boolean flag)
    {
        super(looper, playermediaitem, mediaplayercontext, bitrateselector, assetcallback, assetcallback1, metadatalistener2, assetstatelistener, flag);
    }
}
