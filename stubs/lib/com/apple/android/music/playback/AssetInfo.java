package com.apple.android.music.playback;

import android.util.SparseArray;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): the loaded asset that a {@link MediaItemCallback} is handed: how its samples are
 * encrypted (the crypto mode and key format) with their keys and IVs by track id, and the time of
 * the last sample read.
 */
public final class AssetInfo {
    /** The key or IV of a track that has none. */
    public static final byte[] DEFAULT_DATA = new byte[0];

    public int cryptoMode;
    public int keyFormat;
    public byte[] sharedKey;
    public final SparseArray<byte[]> keys = new SparseArray<>();
    public final SparseArray<byte[]> ivs = new SparseArray<>();
    public final SparseArray<byte[]> alternateKeys = new SparseArray<>();
    public long timeUs;
}
