/*
 * Contract for a playback source: expose its format, open into a StreamBuffer returning a long,
 * and seek.
 */
package com.apple.android.music.playback;

import java.io.IOException;

public interface PlaybackDataSource
{

    public abstract ChunkSource getFormat();

    public abstract long open(StreamBuffer streambuffer) throws IOException;

    public abstract void seekTo(long l);
}
