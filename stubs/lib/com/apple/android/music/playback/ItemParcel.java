package com.apple.android.music.playback;

import android.os.Parcel;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (no registry serves it). The tree names it
 * only in {@link ItemCreator}, which rebuilds it from a parcel; no file tells what it holds, so it
 * reads nothing.
 */
public final class ItemParcel {
    public ItemParcel(Parcel parcel) {
    }
}
