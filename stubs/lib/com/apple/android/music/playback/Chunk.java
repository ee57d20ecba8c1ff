package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): one load of a stream, what it reads and through which source.
 */
public abstract class Chunk implements Loadable {
    public final CountingDataSource dataSource;
    public final AssetRequest2 dataSpec;
    public final int type;
    public final Format format;
    public final int selectionReason;
    public final Object selectionData;

    protected Chunk(DataSource dataSource, AssetRequest2 dataSpec, int type, Format format, int selectionReason, Object selectionData) {
        this.dataSource = new CountingDataSource(dataSource);
        this.dataSpec = dataSpec;
        this.type = type;
        this.format = format;
        this.selectionReason = selectionReason;
        this.selectionData = selectionData;
    }
}
