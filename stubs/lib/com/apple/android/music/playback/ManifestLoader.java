package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a media period's data source: reads through its stream request, beside the asset
 * download manager (whose cache is not rebuilt, so every read goes to the network).
 */
public final class ManifestLoader extends ForwardingDataSource {
    public final MediaAssetDownloadManager downloadManager;

    public ManifestLoader(MediaAssetDownloadManager downloadManager, StreamRequest upstream) {
        super(upstream);
        this.downloadManager = downloadManager;
    }
}
