package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a data source that reads through another one, keeping the last request it opened
 * and counting the bytes read.
 */
public final class CountingDataSource extends ForwardingDataSource {
    public AssetRequest2 dataSpec;
    public long bytesRead;

    public CountingDataSource(DataSource upstream) {
        super(upstream);
    }

    @Override
    public long open(AssetRequest2 dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = upstream.read(buffer, offset, length);
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }
}
