package com.apple.android.music.playback;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * A {@link Surface} that notifies the handler of its {@link SurfaceManager} once when it is
 * released.
 */
public final class SurfaceWrapper extends Surface {
    public static int instanceCount;
    public static boolean debugFlag;

    public final SurfaceManager owner;
    public boolean released;

    public SurfaceWrapper(SurfaceManager owner, SurfaceTexture surfaceTexture) {
        super(surfaceTexture);
        this.owner = owner;
    }

    @Override
    public final void release() {
        super.release();
        // The owner's lock and the released flag make repeated release() calls post message 2 only
        // once, while super.release() runs on every call.
        synchronized (owner) {
            if (!released) {
                // Message 2 asks the owner's handler to release.
                owner.handler.sendEmptyMessage(2);
                released = true;
            }
        }
    }
}
