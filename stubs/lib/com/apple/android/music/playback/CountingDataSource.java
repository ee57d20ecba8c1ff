package com.apple.android.music.playback;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a data source that reads through another one, keeping the last request it opened
 * and counting the bytes read.
 */
public final class CountingDataSource implements DataSource {
    public final DataSource upstream;
    public AssetRequest2 dataSpec;
    public long bytesRead;

    public CountingDataSource(DataSource upstream) {
        this.upstream = upstream;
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

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void addTransferListener(LoadEventListener listener) {
        upstream.addTransferListener(listener);
    }

    @Override
    public boolean isOpen() {
        return upstream.isOpen();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
