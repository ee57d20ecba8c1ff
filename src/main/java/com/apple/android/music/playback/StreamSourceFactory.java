/*
 * Chooses where playback data is loaded from and which variant to play. When a download record is
 * found beside the key file, loaders read local files and the first variant is chosen. Otherwise
 * requests go over the network through StreamRequest, sharing one cookie manager and a per-factory
 * session id. Variant choice prefers the highest-bitrate ec-3 entry when the Dolby setting and the
 * device allow it, then falls back to audio quality rules.
 */
package com.apple.android.music.playback;

import android.net.Uri;

import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.util.AudioDeviceCapabilities;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class StreamSourceFactory implements StreamLoaderFactory {
    public final String userAgent;
    public final MediaPlayerContext playerContext;
    public final LoadEventListener eventListener;
    public final String ownerId;
    public final String deviceId;
    public final Uri contentUri;
    public final Uri localUri;
    public final String headerKey;
    public final String playlistUrl;
    public final String keyUri;
    /**
     * One random session id per factory, passed to every network StreamRequest it creates.
     */
    public final UUID sessionId;
    /**
     * Accepts cookies only from the originating server and is shared by all network loaders from
     * this factory.
     */
    public final CookieManager cookieManager;

    /**
     * Built once in the constructor and consulted by every loader creation and variant choice.
     */
    public final HlsDownloadInfo cacheSession;

    public StreamSourceFactory(String userAgent,
                               MediaPlayerContext playerContext,
                               LoadEventListener eventListener,
                               String ignored,
                               String ownerId,
                               String deviceId,
                               Uri contentUri,
                               Uri localUri,
                               String headerKey,
                               String playlistUrl,
                               String keyUri,
                               boolean audioProSupported) {
        this.userAgent = userAgent;
        this.playerContext = playerContext;
        this.eventListener = eventListener;
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.contentUri = contentUri;
        this.localUri = localUri;
        this.headerKey = headerKey;
        this.playlistUrl = playlistUrl;
        this.keyUri = keyUri;

        sessionId = UUID.randomUUID();
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

        cacheSession = createCacheSession();
    }

    public final String getSourceUrl() {
        // Points playback at the downloaded playlist when the cache session is available,
        // otherwise at the remote playlist URL.
        return cacheSession.isAvailable() ? cacheSession.getPlaylistPath() : playlistUrl;
    }

    public final HlsDownloadInfo createCacheSession() {
        // Without a key URI, or when its path or parent directory cannot be resolved, an empty
        // download info is returned.
        if (keyUri == null) {
            return new HlsDownloadInfo();
        } else {
            // The downloaded media lives in the directory holding the key file
            String mediaPath;
            Uri keyURIObj = Uri.parse(keyUri);
            String path = keyURIObj != null ? keyURIObj.getPath() : null;
            if (path != null) {
                File fp = new File(path);
                String parent = fp.getParent();
                if (parent != null) {
                    mediaPath = parent;
                } else {
                    return new HlsDownloadInfo();
                }
            } else {
                return new HlsDownloadInfo();
            }

            // The download info is read from the key's directory; for a key path such as /a/b/key,
            // /a/b is read.
            File parentDir = new File(mediaPath);
            HlsDownloadInfo downloadInfo = DownloadInfoReader.read(parentDir);
            downloadInfo.getKeyPath();
            downloadInfo.getContentPath();
            downloadInfo.getPlaylistPath();
            return downloadInfo;
        }
    }

    @Override
    public final DataSource createLoader(int type) {
        // 10001 requests the persisted key
        if (type == 10001) {
            String mediaPath;
            Objects.toString(this.contentUri);
            Objects.toString(this.localUri);
            // The key directory is passed only when the cached session is available; otherwise
            // null is passed.
            if (cacheSession.isAvailable()) {
                mediaPath = (new File(cacheSession.getKeyPath())).getParent();
            } else {
                mediaPath = null;
            }
            return new PersistentKeyDataSource(playerContext, ownerId, deviceId, contentUri, localUri, headerKey, mediaPath);
        } else {
            Objects.toString(sessionId);
            DataSource dataSource;
            if (cacheSession.isAvailable()) {
                // From the local cache, type 4 reads the key file and every other type reads the
                // content file.
                if (type == 4) {
                    dataSource = new CachedFileDataSource(keyUri, Uri.fromFile(cacheSession.getKeyFile()).toString());
                } else {
                    dataSource = new CachedFileDataSource((String) null, Uri.fromFile(cacheSession.getContentFile()).toString());
                }
            } else {
                // Without a cached session, each type gets a network request sharing the factory's
                // cookies and session id.
                dataSource = new StreamRequest(type, userAgent, playerContext, cookieManager, sessionId, eventListener);
            }

            playerContext.getClass();
            return dataSource;
        }
    }

    @Override
    public final int selectVariant(List<TrackMatchRow> variants) {
        // A cached download is always played from the first variant.
        if (cacheSession.isAvailable()) {
            return 0;
        } else {
            int selected = 0;
            String dolbySetting = playerContext.getDolbyAudioSetting();
            if (t8.l_2.d("ALWAYS_ON", dolbySetting) && AudioDeviceCapabilities.INSTANCE.isDolbyDigitalPlusAvailable()) {
                // Each variant that passes the ec-3 codec check is collected together with its
                // position in the list.
                List<e8.i_2> candidates = new ArrayList<>();
                int index = 0;

                for (TrackMatchRow trackMatchRow : variants) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        f8.p_2.t();
                    }

                    e8.i_2 candidate;
                    if (t8.l_2.d(trackMatchRow.format.codecs, "ec-3")) {
                        candidate = new e8.i_2(index, trackMatchRow);
                    } else {
                        candidate = null;
                    }

                    if (candidate != null) {
                        candidates.add(candidate);
                    }
                    index = nextIndex;
                }

                // Pick the Dolby Digital Plus variant with the highest bitrate
                e8.i_2 best = null;
                Iterator<e8.i_2> iterator = candidates.iterator();

                if (iterator.hasNext()) {
                    best = iterator.next();
                    if (iterator.hasNext()) {
                        int bestBitrate = ((TrackMatchRow) best.g()).format.bitrate;

                        // Only a strictly greater bitrate wins, so on ties the earlier variant
                        // stays. ec-3 variants at positions 1 (384000) and 3 (768000) give 3.
                        do {
                            e8.i_2 next = iterator.next();
                            int bitrate = ((TrackMatchRow) next.g()).format.bitrate;
                            if (bestBitrate < bitrate) {
                                best = next;
                                bestBitrate = bitrate;
                            }
                        } while (iterator.hasNext());
                    }
                }

                int bestIndex;
                if (best != null) {
                    bestIndex = ((Number) best.e()).intValue();
                } else {
                    bestIndex = -1;
                }

                // With no ec-3 variant, the quality-based scan below decides.
                if (bestIndex >= 0) {
                    return bestIndex;
                }
            }

            int audioQuality = playerContext.getAudioQuality(true);

            int index = 0;

            for (TrackMatchRow trackMatchRow : variants) {
                int nextIndex = index + 1;
                if (index < 0) {
                    f8.p_2.t();
                }

                StreamFormat format = trackMatchRow.format;
                // Under quality 2 or 3, a variant passing the alac check matches at a sample rate
                // of at most 48000, and at any rate under quality 3. Any other variant matches
                // only if it passes the mp4a.40.2 check at 256000 bit/s or more under quality 1.
                boolean matches = (audioQuality != 2 && audioQuality != 3 || !t8.l_2.d("alac", format.codecs))
                        ? t8.l_2.d("mp4a.40.2", format.codecs) && format.bitrate >= 256000 && audioQuality == 1
                        : format.sampleRate <= 48000 || audioQuality == 3;
                if (matches) {
                    // Later matches overwrite earlier ones, so the last matching variant wins, and
                    // position 0 is returned when none match. Under quality 2, alac at 44100
                    // (position 2) and 96000 (position 4) give 2, while quality 3 gives 4.
                    selected = index;
                }
                index = nextIndex;
            }

            return selected;
        }
    }

}
