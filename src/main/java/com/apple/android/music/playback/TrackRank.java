/*
 * Orders formats by codec rank, then width, height, bitrate and channel count, each compared
 * ascending, so the higher value compares greater. Codec rank is 3 for EC-3, 2 for ALAC, 1 for AAC
 * and 0 otherwise, so an EC-3 format outranks an ALAC one whatever their bitrates. Two AAC formats
 * with equal dimensions at 256000 and 320000 bps are ordered by bitrate, with channel count
 * breaking any remaining tie.
 */
package com.apple.android.music.playback;

public final class TrackRank implements Comparable {
    public final int codecRank;
    public final int width;
    public final int height;
    public final int bitRate;
    public final int channelCount;

    public TrackRank(Format formatVecII) {
        // The checks run in AAC, ALAC, EC-3 order, so the first predicate that matches sets the
        // rank.
        if (AudioTrackSelector.isAacFormat(formatVecII)) {
            codecRank = 1;
        } else if (AudioTrackSelector.isAlacFormat(formatVecII)) {
            codecRank = 2;
        } else if (AudioTrackSelector.isEc3Codec(formatVecII)) {
            codecRank = 3;
        } else {
            codecRank = 0;
        }

        width = formatVecII.width;
        height = formatVecII.height;
        bitRate = formatVecII.bitrate;
        channelCount = formatVecII.channelCount;

    }

    @Override
    public final int compareTo(Object o) {
        // The cast throws ClassCastException when the argument is not a TrackRank.
        TrackRank that = (TrackRank) o;
        if (codecRank != that.codecRank) {
            return Integer.compare(this.codecRank, that.codecRank);
        }
        if (width != that.width) {
            return Integer.compare(this.width, that.width);
        }
        if (height != that.height) {
            return Integer.compare(this.height, that.height);
        }
        if (bitRate != that.bitRate) {
            return Integer.compare(bitRate, that.bitRate);
        }
        if (channelCount != that.channelCount) {
            return Integer.compare(channelCount, that.channelCount);
        }

        return 0;
    }

}
