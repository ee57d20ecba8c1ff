package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): a DVB
 * subtitle object's pixel data, its top and bottom fields (sub-blocks of pixel code strings).
 * With the non-modifying colour flag, pixels of code 1 leave what is beneath them.
 */
public final class DvbObjectData {
    public final int id;
    public final boolean nonModifyingColorFlag;
    public final byte[] topFieldData;
    public final byte[] bottomFieldData;

    public DvbObjectData(int id, boolean nonModifyingColorFlag, byte[] topFieldData, byte[] bottomFieldData) {
        this.id = id;
        this.nonModifyingColorFlag = nonModifyingColorFlag;
        this.topFieldData = topFieldData;
        this.bottomFieldData = bottomFieldData;
    }
}
