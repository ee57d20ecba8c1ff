package com.apple.android.music.playback;

import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a chunk loaded whole into memory, then handed to {@link #consume}. The byte array
 * it is given (an initialisation vector, where the caller has one) stays as {@link #iv}.
 */
public abstract class DataChunkLoader extends Chunk {
    public final byte[] iv;
    public volatile boolean loadCanceled;

    protected DataChunkLoader(DataSource dataSource, AssetRequest2 dataSpec, int type, Format format, int selectionReason, Object selectionData, byte[] iv) {
        super(dataSource, dataSpec, type, format, selectionReason, selectionData);
        this.iv = iv;
    }

    public abstract void consume(byte[] data, int length) throws IOException;

    @Override
    public void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public void load() throws IOException, InterruptedException {
        byte[] data = new byte[16384];
        int length = 0;
        try {
            dataSource.open(dataSpec);
            int read = 0;
            while (read != -1 && !loadCanceled) {
                if (length == data.length) {
                    data = Arrays.copyOf(data, data.length * 2);
                }
                read = dataSource.read(data, length, data.length - length);
                if (read != -1) {
                    length += read;
                }
            }
            if (!loadCanceled) {
                consume(data, length);
            }
        } finally {
            dataSource.close();
        }
    }
}
