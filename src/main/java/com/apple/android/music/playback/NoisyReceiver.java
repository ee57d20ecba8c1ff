/*
 * Pauses playback when Android broadcasts that audio is about to become noisy, for example when
 * headphones are unplugged; INTENT_FILTER matches only that broadcast.
 */
package com.apple.android.music.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import com.apple.android.music.playback.controller.MediaPlayerController;

public final class NoisyReceiver extends BroadcastReceiver {

   public final Context context;
   public final Handler handler;
   public final MediaPlayerController controller;
   public boolean registered;

   public static final IntentFilter INTENT_FILTER = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

   public NoisyReceiver(Context context, Handler handler, MediaPlayerController controller) {
      // Keeps the application context rather than the caller's, so the receiver does not hold on
      // to a shorter-lived context.
      this.context = context.getApplicationContext();
      this.handler = handler;
      this.controller = controller;
      this.registered = false;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // Other actions are ignored, so registering with a wider filter still pauses only on this
      // one.
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
         controller.pause();
      }
   }
}
