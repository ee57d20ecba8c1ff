package com.apple.android.music.playback;

import android.util.SparseArray;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): a DVB
 * subtitle region composition: its size, pixel depth (1 = 2 bits, 2 = 4 bits, 3 = 8 bits), colour
 * table, fill colour codes and the objects placed in it (object id to {@link DvbObjectRef}).
 */
public final class DvbRegionInfo {
    public final int id;
    public final boolean fillFlag;
    public final int width;
    public final int height;
    public final int depth;
    public final int clutId;
    public final int pixelCode8Bit;
    public final int pixelCode4Bit;
    public final int pixelCode2Bit;
    public final SparseArray objects;

    public DvbRegionInfo(int id, boolean fillFlag, int width, int height, int depth, int clutId, int pixelCode8Bit,
            int pixelCode4Bit, int pixelCode2Bit, SparseArray objects) {
        this.id = id;
        this.fillFlag = fillFlag;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.clutId = clutId;
        this.pixelCode8Bit = pixelCode8Bit;
        this.pixelCode4Bit = pixelCode4Bit;
        this.pixelCode2Bit = pixelCode2Bit;
        this.objects = objects;
    }
}
