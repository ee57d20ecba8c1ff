package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): one load of a stream, what it reads and through which source (its type, format and
 * selection are not read).
 */
public abstract class Chunk implements Loadable {
    public final CountingDataSource dataSource;
    public final AssetRequest2 dataSpec;

    protected Chunk(DataSource dataSource, AssetRequest2 dataSpec, int type, Format format, int selectionReason, Object selectionData) {
        this.dataSource = new CountingDataSource(dataSource);
        this.dataSpec = dataSpec;
    }
}
