/*
 * Holds a registry through a weak reference, so it does not keep the registry alive, together with
 * a session id.
 */
package com.apple.android.music.playback;

import java.lang.ref.WeakReference;

public final class WeakSessionRef implements SessionReference {
   public final WeakReference ownerRef;
   public final long sessionId;

   public WeakSessionRef(QueueStreamRegistry registry, long sessionId) {
      this.ownerRef = new WeakReference<>(registry);
      this.sessionId = sessionId;
   }
}
