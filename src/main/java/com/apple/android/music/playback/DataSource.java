/*
 * Interface for a byte source that is opened from a request, read into caller buffers and closed,
 * with isOpen reporting its state.
 */
package com.apple.android.music.playback;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public interface DataSource {

    int read(byte[] bArr, int i, int i2) throws IOException;

    /**
     * Sources that don't override these defaults report a length of -1, a position of 0 and an
     * empty header map.
     */
    default long getLength() {
        return -1;
    }

    Uri getUri();

    long open(AssetRequest2 dataSpec) throws IOException;

    void addTransferListener(LoadEventListener LoadEventListener);

    void close() throws IOException;

    default void setCrossProtocolRedirects(boolean z) {
    }

    default long getPosition() {
        return 0;
    }

    default java.util.Map getResponseHeaders() {
        return Collections.EMPTY_MAP;
    }

    boolean isOpen();

    default void seekTo (long position){


    }
}
