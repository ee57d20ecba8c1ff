/*
 * Keeps one AudioTrack whose only use in this class is to supply an audio session id, and at most
 * one SVAudioRenderer built on that id. reinitializeSession stops and frees the current renderer's
 * native decoder, recreates the track if release dropped it, builds and registers a new renderer,
 * then announces the session through the platform effect-control broadcast. release performs the
 * same decoder teardown and also frees the track. Both methods lock the instance, so a rebuild and
 * a release never interleave.
 */
package com.apple.android.music.playback;

import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Handler;

import com.apple.android.music.renderer.javanative.SVAudioDecoderJNI;

import org.bytedeco.javacpp.Pointer;

public final class AudioSessionManager {
   public AudioTrack audioTrack;
   public SVAudioRenderer session;
   public final AudioDecoderObserver sessionListener;

   public AudioSessionManager(AudioDecoderObserver audioDecoderObserver) {
      this.createAudioTrack();
      // Runs after createAudioTrack because it reads from audioTrack.
      this.verifyAudioSession();
      this.session = null;
      this.sessionListener = audioDecoderObserver;
   }

   public final synchronized SVAudioRenderer reinitializeSession(Handler handler, AudioRendererEventListener listener, Context context) {
      SVAudioRenderer renderer = this.session;

      if (renderer != null) {
         renderer.checkState();

         DecryptionAudioDecoder decoderWrapper = renderer.decoderWrapper;
         if(decoderWrapper != null) {
            SVAudioDecoderJNI decoder = decoderWrapper.decoder;
            if (decoder != null) {
               // Stopping comes before deallocate so the native decoder halts before its memory is
               // freed, and clearing the field afterwards keeps a later teardown from freeing it
               // twice.
               decoder.stop();
            }

            DecryptionAudioDecoder decoderWrapper1 = renderer.decoderWrapper;
            Pointer pointer = decoderWrapper1.decoder;
            if (pointer != null) {
               pointer.deallocate();
               decoderWrapper1.decoder = null;
            }

            renderer.decoderWrapper = null;
         }

      }

      // release sets audioTrack to null, so a rebuild after release creates a fresh track here
      // before its session id is read.
      if (this.audioTrack == null) {
         this.createAudioTrack();
      }

      int audioSessionId = this.audioTrack.getAudioSessionId();
      this.session = new SVAudioRenderer(audioSessionId, this.sessionListener, AudioEffectsHelper.fromContext(context), audioSessionId, handler, listener);
      this.sessionListener.registerDecoder(this.session);
      // Audio effect apps listening for this standard broadcast can attach to the new session id.
      Intent intent = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
      intent.putExtra("android.media.extra.AUDIO_SESSION", audioSessionId);
      intent.putExtra("android.media.extra.PACKAGE_NAME", context.getPackageName());
      context.sendBroadcast(intent);
      return this.session;
   }

   public final void createAudioTrack() {
      // Positional arguments are stream type, a 4000 Hz sample rate, channel configuration,
      // encoding, a 2-byte buffer and mode; the track is not played in this class.
      this.audioTrack = new AudioTrack(3, 4000, 4, 2, 2, 0);
   }

   public final void verifyAudioSession() {
      this.audioTrack.getAudioSessionId();
   }

   public final synchronized void release() {
      if(this.audioTrack != null) {
         this.audioTrack.getAudioSessionId();
      }
      if(this.session != null) {
         this.session.checkState();
         if(this.session.decoderWrapper != null) {
            SVAudioDecoderJNI decoder = this.session.decoderWrapper.decoder;
            if(decoder != null) {
               decoder.stop();
            }

            DecryptionAudioDecoder decoderWrapper = this.session.decoderWrapper;
            Pointer pointer = decoderWrapper.decoder;
            if(pointer != null) {
               pointer.deallocate();
               decoderWrapper.decoder = null;
            }

            this.session.decoderWrapper = null;
         }

         this.session = null;
      }

      if(this.audioTrack != null) {
         this.audioTrack.release();
         this.audioTrack = null;
      }

   }
}
