package com.apple.android.music.playback;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): the base of the data sources that read through another one, handing every call on
 * to it.
 */
public abstract class ForwardingDataSource implements DataSource {
    public final DataSource upstream;

    protected ForwardingDataSource(DataSource upstream) {
        this.upstream = upstream;
    }

    @Override
    public long open(AssetRequest2 dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return upstream.read(buffer, offset, length);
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
