package com.apple.android.music.playback;

import android.util.SparseArray;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): the loaded asset that a {@link MediaItemCallback} is handed: its ids, flavour,
 * protection, stream and source type, URL, and the FairPlay key URLs and key data; how its
 * samples are encrypted (the crypto mode and key format) with their keys and IVs by track id, and
 * the time of the last sample read; a downloaded file's store id, decryption mode and, by track id,
 * the sinf and UUID boxes of its protection.
 */
public final class AssetInfo {
    /** The key data of an asset that has none. */
    public static final byte[] EMPTY_KEY = new byte[0];
    /** The key or IV of a track that has none. */
    public static final byte[] DEFAULT_DATA = new byte[0];

    public final long assetId;
    public final long contentId;
    public final String flavor;
    public final int protectionType;
    public final int streamType;
    public final int sourceType;
    public String url;
    public byte[] keyData = EMPTY_KEY;
    public String keyServerProtocolType;
    public String keyServerUrl;
    public String keyCertUrl;

    public int cryptoMode;
    public int keyFormat;
    public byte[] sharedKey;
    public final SparseArray<byte[]> keys = new SparseArray<>();
    public final SparseArray<byte[]> ivs = new SparseArray<>();
    public final SparseArray<byte[]> alternateKeys = new SparseArray<>();
    public long timeUs;
    public String storeId;
    public int decryptionMode;
    public final SparseArray<byte[][]> trackKeys = new SparseArray<>();

    public AssetInfo(long assetId, long contentId, String flavor, int protectionType, int streamType, int sourceType) {
        this.assetId = assetId;
        this.contentId = contentId;
        this.flavor = flavor;
        this.protectionType = protectionType;
        this.streamType = streamType;
        this.sourceType = sourceType;
    }

    public long getId() {
        return assetId;
    }

    /** Keeps a track's sinf box and UUID box (either may be null). */
    public void addTrackKeys(int trackId, byte[] sinfData, byte[] uuidData) {
        trackKeys.put(trackId, new byte[][] {sinfData, uuidData});
    }
}
