/*
 * Base for loadable media chunks. Each chunk keeps its request, track type, format, track data,
 * and its start and end times in microseconds.
 */
package com.apple.android.music.playback;

public abstract class MediaChunk implements Loadable {
    public final CountingDataSource dataSource;
    public final AssetRequest dataSpec;
    public final int trackType;
    public final Format format;
    public final Object trackData;
    public final long startTimeUs;
    public final long endTimeUs;

    public MediaChunk(DataSource dataSource2, AssetRequest dataSpec, int trackType, Format format, int selectionReason, Object trackData, long startTimeUs, long endTimeUs) {
        // The passed source is wrapped once here, and the field holds that wrapper rather than the
        // source passed in.
        this.dataSource = new CountingDataSource(dataSource2);
        this.dataSpec = (AssetRequest) TextNormalizer.checkNotNull(dataSpec);
        this.trackType = trackType;
        this.format = format;
        this.trackData = trackData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
