/*
 * Serves one content key as a readable byte stream. open records the request's URI, splits its key
 * string into a key ID and a format version, and clears any cached payload. The first read after
 * that builds key metadata from those parts and the constructor's IDs and URIs, fetches the key
 * through KeyCertificateFetcher, and caches its bytes for later reads. open must run before read,
 * because read fails while no URI is recorded.
 */
package com.apple.android.music.playback;

import android.content.Context;
import android.net.Uri;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.player.MediaPlayerContext;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class PersistentKeyDataSource implements DataSource {

    public String keyId;
    public String formatVersion;

    public final Uri originUri;
    public final Uri referenceUri;
    public final String storeId;
    public final String clientId;
    public final String ownerId;
    public final String keyTag;

    public final MediaPlayerContext playerContext;
    public Uri uri;

    public long contentLength;
    public byte[] payload;
    public int readOffset;

    public PersistentKeyDataSource(final MediaPlayerContext playerContext, final String ownerId, final String keyTag, final Uri originUri, final Uri referenceUri, final String storeId, final String clientId) {
        Objects.toString(originUri);

        this.playerContext = playerContext;
        this.ownerId = ownerId;
        this.keyTag = keyTag;
        this.originUri = originUri;
        this.referenceUri = referenceUri;
        this.storeId = storeId;
        this.clientId = clientId;
        // -1 marks an unknown length; getLength returns it until the first read replaces it with
        // the fetched entry's expiryMillis.
        this.contentLength = -1;
    }

    @Override
    public void close() {
        // nothing for us to do
    }

    @Override
    public void addTransferListener(final LoadEventListener transferListener) {
        // nothing for us to do
    }

    @Override
    public void setCrossProtocolRedirects(final boolean crossProtocolRedirects) {
        // nothing for us to do
    }

    @Override
    public Uri getUri() {
        Objects.toString(uri);
        return uri;
    }

    @Override
    public Map getResponseHeaders() {
        return Collections.EMPTY_MAP;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public long open(final AssetRequest2 dataSpec) throws IOException {
        if (dataSpec.key == null) {
            throw new IOException("the dataSpec key is null");
        }
        uri = dataSpec.uri;
        final String key = dataSpec.key;
        // For a key "abcdK1fmtVer:2" the marker is found at index 6, so keyId is characters 4 to
        // 5, "K1", and formatVersion is whatever follows the seven-character marker, "2"; if the
        // marker is absent, lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        final int formatVersionIndex = key.lastIndexOf("fmtVer:");
        keyId = key.substring(4, formatVersionIndex);
        formatVersion = key.substring(formatVersionIndex + 7);
        Objects.toString(uri);
        // Dropping the cached payload makes the next read fetch the key again for this request.
        payload = null;

        return 0;
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        if (uri == null) {
            throw new IOException("the dataSpec uri is null");
        }

        if (payload == null) {
            // get the key data and stash it
            final HlsKeyConfiguration keyConfig = KeyConfigurationProvider.fromContext(playerContext.getApplicationContext());

            // A missing owner becomes "0", and absent URIs are passed as null rather than as
            // strings.
            final KeyMetadata persistentKeyMetadata = new KeyMetadata(
                    ownerId != null ? ownerId : "0",
                    uri != null ? uri.toString() : null,
                    keyId,
                    formatVersion,
                    originUri != null ? originUri.toString() : null,
                    referenceUri != null ? referenceUri.toString() : null,
                    storeId,
                    keyConfig.prefetchKeyUri
            );

            final Context context = playerContext.getApplicationContext();
            // Creates the store configuration singleton on first use if nothing has set it up yet.
            if (PlaybackStoreConfigurationImpl.instance == null) {
                PlaybackStoreConfigurationImpl.Companion.setup(context, null);
            }

            KeyCertificateFetcher keyCertificateFetcher = new KeyCertificateFetcher(
                    playerContext.getApplicationContext(),
                    persistentKeyMetadata,
                    clientId,
                    false
            );
            keyCertificateFetcher.playerContext = playerContext;

            CacheEntryKey naviEntry = keyCertificateFetcher.fetchKey(
                    keyTag != null ? keyTag : "0"
            );

            // Fails only when the key is empty or blank and the entry is also not enabled; an
            // enabled entry with a blank key still goes on to yield its bytes.
            if ((StringsKt.isBlank(naviEntry.key) || naviEntry.key.length() <= 0) && !naviEntry.enabled) {
                throw new KeyNotFoundException();
            }
            // Encodes with the platform default charset and restarts reading from the front.
            payload = naviEntry.key.getBytes();
            readOffset = 0;
            contentLength = naviEntry.expiryMillis;
        }

        // With a 10-byte payload and a length of 4, successive reads return 4, 4 and 2, then -1 to
        // signal the end.
        if (payload.length > readOffset) {
            int bytesRead = Math.min(payload.length - readOffset, length);
            System.arraycopy(payload, readOffset, buffer, offset, bytesRead);
            readOffset += bytesRead;
            return bytesRead;
        }

        return -1;
    }

    @Override
    public long getLength() {
        return contentLength;
    }
}
