/*
 * A contract for a load task that can run, possibly blocking, and be cancelled.
 */
package com.apple.android.music.playback;

import java.io.IOException;

public interface Loadable {

    void cancelLoad();

    void load() throws IOException, InterruptedException;
}
