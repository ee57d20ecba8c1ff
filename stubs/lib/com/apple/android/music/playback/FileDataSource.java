package com.apple.android.music.playback;

import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for the file data source of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): reads a local file from the requested position, to its end unless a length
 * above 0 is asked for, handed on to media3's file data source, which does the same. It reports no
 * transfers.
 */
public final class FileDataSource implements DataSource {
    private final androidx.media3.datasource.FileDataSource file = new androidx.media3.datasource.FileDataSource();
    private Uri uri;

    @Override
    public long open(AssetRequest2 request) throws IOException {
        uri = request.uri;
        long length = request.length > 0 ? request.length : androidx.media3.common.C.LENGTH_UNSET;
        return file.open(new androidx.media3.datasource.DataSpec(request.uri, request.position, length));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return file.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void addTransferListener(LoadEventListener listener) {
    }

    @Override
    public void close() throws IOException {
        uri = null;
        file.close();
    }

    @Override
    public boolean isOpen() {
        return uri != null;
    }
}
