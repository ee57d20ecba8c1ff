package com.apple.android.music.playback;

/**
 * Stand-in for the FLAC seek table seek map of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): finds the seek points around a time in the stream's seek table.
 */
public final class TimedSeekPoint implements ChunkSource {
    public final StreamFormat metadata;
    public final long firstFrameOffset;

    public TimedSeekPoint(StreamFormat metadata, long firstFrameOffset) {
        this.metadata = metadata;
        this.firstFrameOffset = firstFrameOffset;
    }

    @Override
    public MediaChunk2 getSegment(long timeUs) {
        long[] positions = metadata.seekTable.positions;
        long[] offsets = metadata.seekTable.offsets;
        long targetSample = Math.max(0, Math.min(timeUs * metadata.sampleRate / 1000000L, metadata.totalSamples - 1));
        int index = Math.max(0, Util.binarySearchFloor(positions, targetSample, true));
        SeekPoint seekPoint = seekPoint(positions[index], offsets[index]);
        if (seekPoint.timeUs == timeUs || index == positions.length - 1) {
            return new MediaChunk2(seekPoint, seekPoint);
        }
        return new MediaChunk2(seekPoint, seekPoint(positions[index + 1], offsets[index + 1]));
    }

    private SeekPoint seekPoint(long sampleNumber, long offset) {
        return new SeekPoint(sampleNumber * 1000000L / metadata.sampleRate, firstFrameOffset + offset);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public long getEndTimeUs() {
        return metadata.totalSamples * 1000000L / metadata.sampleRate;
    }
}
