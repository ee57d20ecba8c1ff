/*
 * Abstract base that keeps the player context given at construction for its subclasses.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

public abstract class BasePlaybackComponent {
   public final MediaPlayerContext playerContext;

   public BasePlaybackComponent(MediaPlayerContext playerContext) {
      this.playerContext = playerContext;
   }
}
