/*
 * Receives MediaCodec frame-rendered callbacks and passes each presentation time to
 * VideoFrameRenderer, treating Long.MAX_VALUE as end of stream. Below SDK level 30 the callback is
 * re-posted to the front of this listener's own handler and handled in handleMessage; from 30 on
 * it is handled directly in the callback. Both paths drop the callback when the renderer's current
 * listener is a different instance.
 */
package com.apple.android.music.playback;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener, Handler.Callback {
   public final Handler handler;
   public final VideoFrameRenderer renderer;

   public FrameRenderedListener(VideoFrameRenderer renderer, MediaCodec codec) {
      this.renderer = renderer;
      // The handler binds to the constructing thread's looper and dispatches messages back to
      // handleMessage on that thread.
      this.handler = new Handler(this);
      codec.setOnFrameRenderedListener(this, this.handler);
   }

   @Override
   public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
      if(Util.SDK_INT < 30) {
         // Older platforms deliver the callback through the handler with the timestamp split in two ints
         Message message = Message.obtain(this.handler, 0, (int)(presentationTimeUs >> 32), (int)presentationTimeUs);
         this.handler.sendMessageAtFrontOfQueue(message);
      } else {
         VideoFrameRenderer target = this.renderer;
         if(this != target.frameRenderedListener) {
            return;
         }

         if(presentationTimeUs == Long.MAX_VALUE) {
            target.pendingOutputEndOfStream = true;
         } else {
            target.onTunneledFrameRendered(presentationTimeUs);
         }

      }
   }

   @Override
   public final boolean handleMessage(Message message) {
      if(message.what != 0) {
         return false;
      } else {
         int highBits = message.arg1;
         int lowBits = message.arg2;
         int sdkInt = Util.SDK_INT;
         // Masking stops a negative low half from sign-extending: 5000000000 splits into 1 and
         // 705032704 and rejoins as 1 << 32 | 705032704.
         long presentationTimeUs = ((long)highBits & 4294967295L) << 32 | (long)lowBits & 4294967295L;
         VideoFrameRenderer target = this.renderer;
         if(this == target.frameRenderedListener) {
            if(presentationTimeUs == Long.MAX_VALUE) {
               target.pendingOutputEndOfStream = true;
            } else {
               target.onTunneledFrameRendered(presentationTimeUs);
            }
         }

         return true;
      }
   }
}
