/*
 * Relays queue events from a player to a second QueueStreamRegistry, held only weakly, telling
 * that registry's media periods whether a single item is repeating. The player's maxSize field
 * doubles as the current repeat mode: onRepeatModeChanged writes it, and onItemChanged acts only
 * when it is 1. notifyItemChanged runs the period callbacks on the registry's handler thread.
 */
package com.apple.android.music.playback;

import android.os.Handler;
import android.os.Looper;

import com.apple.android.music.playback.queue.PlaybackModeContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WeakPlaybackModeListener extends PluginErrors {
   public final QueueStreamRegistry player;

   /**
    * Weak, so this listener does not keep the registry alive; every use checks get() for null.
    */
   public final WeakReference<QueueStreamRegistry> listenerRef;

   public WeakPlaybackModeListener(QueueStreamRegistry player, QueueStreamRegistry listener) {
      this.player = player;
      this.listenerRef = new WeakReference<>(listener);
   }

   @Override
   public final void onPlaybackModeChanged(PlaybackEventSource source, PlaybackModeContainer playbackMode) {

   }

   @Override
   public final void onItemChanged(PlaybackEventSource source, int oldIndex, int newIndex) {
      // Acts only in repeat mode 1, and only for an index inside the registry's queue.
      if (this.player.maxSize == 1) {
         QueueStreamRegistry listener = (QueueStreamRegistry)this.listenerRef.get();
         if (listener != null) {
            if (newIndex >= 0) {
               if (newIndex < listener.queueManager.getItemCount()) {
                  notifyItemChanged(listener, newIndex, true, this.player.released);
               }
            }
         }
      }
   }

   @Override
   public final void onRepeatModeChanged(PlaybackEventSource source, int oldMode, int newMode) {
      this.player.maxSize = newMode;
      QueueStreamRegistry listener = (QueueStreamRegistry)this.listenerRef.get();
      if (listener != null) {
         int currentIndex = listener.queueManager.getCurrentIndex();
         // True only on a switch from 0 or 2 into 1: going from 0 to 1 calls
         // onPlaybackChanged(true) on each period, while 1 to 2 calls onRelease.
         boolean enteredRepeatOne = (oldMode == 0 || oldMode == 2) && newMode == 1;
         notifyItemChanged(listener, currentIndex, enteredRepeatOne, true);
      }
   }

   public static void notifyItemChanged(QueueStreamRegistry registry, int position, boolean isRepeating, boolean playing) {
      if (position >= 0 && position < registry.queueManager.getItemCount()) {
         Runnable callback = () -> {
            // The session is looked up when the callback runs, which can be later if the callback
            // was posted.
            QueueSession session = (QueueSession)registry.sessions.get(position);
            if (session != null) {
               ArrayList periods = session.periods;
               int size = periods.size();
               for (int i = 0; i < size; i++) {
                  MediaPeriod period = (MediaPeriod)periods.get(i);
                  if (period instanceof PlaybackListener) {
                     if (isRepeating) {
                        ((PlaybackListener) period).onPlaybackChanged(playing);
                     } else {
                        ((PlaybackListener) period).onRelease();
                     }
                  }
               }
            }
         };

         // The handler is read under the registry's lock; with no handler, nothing is delivered.
         synchronized(registry) {
            Handler handler = registry.handler;
            if (handler == null) {
               return;
            }

            // Run directly when already on the registry's thread
            if (handler.getLooper() == Looper.myLooper()) {
               callback.run();
            } else {
               registry.handler.post(callback);
            }

         }
      }
   }
}
