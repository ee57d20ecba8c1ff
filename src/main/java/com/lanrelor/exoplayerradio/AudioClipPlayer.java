/*
 * Plays one clip at a time with ExoPlayer and settles a plugin call once playback actually starts.
 * play cancels any earlier clip, builds a new player and keeps the call as pendingCall; the
 * listener resolves it on first playing or rejects it with an error code on end or error, while
 * timeout and cancel reject it too. State changes reach event as (sessionId, state).
 */
package com.lanrelor.exoplayerradio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import com.getcapacitor.PluginCall;

import java.util.Arrays;

import kotlin.jvm.functions.Function2;

import androidx.media3.common.MediaItem;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;

// Plays an 8 second clip of a local file; the call fails if playback has not started within 10 seconds.
public final class AudioClipPlayer {
  private final Context context;
  private final Function2 event;
  private final Handler handler = new Handler(Looper.getMainLooper());

  private ExoPlayer player;
  private PluginCall pendingCall;
  private String sessionId = "";

  public AudioClipPlayer(Context context, Function2 event) {
    this.context = context;
    this.event = event;
  }

  public void play(PluginCall call) {
    cancel();
    Uri uri = Uri.parse(call.getString("url", ""));
    // Only content and file URIs are accepted; others are rejected after the previous clip is
    // already canceled.
    if (!Arrays.asList("content", "file").contains(uri.getScheme())) {
      call.reject("quiz_local_files_only");
      return;
    }
    sessionId = call.getString("sessionId", "");
    // A missing or negative startMs becomes 0, and the clip ends 8000 ms later.
    long startMs = Math.max((long) call.getDouble("startMs", 0d).doubleValue(), 0L);
    pendingCall = call;

    try {
      ExoPlayer exoPlayer = new ExoPlayer.Builder(context).build();
      player = exoPlayer;
      exoPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build(), true);
      // Captured so this player's events report the session it was started for.
      String id = sessionId;
      exoPlayer.addListener(new Player.Listener() {
        private boolean wasPlaying = false;

        @Override
        public void onPlaybackStateChanged(int state) {
          // Drops callbacks from a player that cancel has replaced or released.
          if (player != exoPlayer) return;
          // 4: playback has ended
          if (state == 4) {
            // A clip that ends before it ever played fails with quiz_empty_clip; after a resolve,
            // pendingCall is already null.
            if (pendingCall != null) pendingCall.reject("quiz_empty_clip");
            pendingCall = null;
            event.invoke(id, "ended");
          }
        }
        @Override
        public void onPlayerError(PlaybackException error) {
          if (player != exoPlayer) return;
          if (pendingCall != null) pendingCall.reject("quiz_audio_failed");
          pendingCall = null;
          event.invoke(id, "error");
        }
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
          if (player != exoPlayer) return;
          if (isPlaying) {
            wasPlaying = true;
            if (pendingCall != null) pendingCall.resolve();
            pendingCall = null;
          } else if (wasPlaying && exoPlayer.getPlaybackState() != 4) {
            event.invoke(id, "paused");
          }
        }
      });
      exoPlayer.setMediaItem(new MediaItem.Builder()
          .setUri(uri)
          .setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder().setStartPositionMs(startMs).setEndPositionMs(startMs + 8_000).build())
          .build());
      exoPlayer.prepare();
      exoPlayer.play();
      handler.postDelayed(() -> onTimeout(exoPlayer), 10_000L);
    } catch (Exception e) {
      if (pendingCall != null) pendingCall.reject("quiz_audio_failed");
      pendingCall = null;
      cancel();
    }
  }

  public void pause() {
    String id = sessionId;
    cancel();
    event.invoke(id, "paused");
  }

  public void cancel() {
    // A null token removes every pending timeout, so a canceled clip's timeout never fires.
    handler.removeCallbacksAndMessages(null);
    if (pendingCall != null) pendingCall.reject("quiz_canceled");
    pendingCall = null;
    // player is cleared before release, so any later callback from the old player fails the
    // identity check.
    ExoPlayer old = player;
    player = null;
    if (old != null) old.release();
  }

  private void onTimeout(ExoPlayer expected) {
    // A timeout for a replaced player or an already settled call does nothing.
    if (player != expected || pendingCall == null) return;
    if (pendingCall != null) pendingCall.reject("quiz_timeout");
    pendingCall = null;
    cancel();
  }
}
