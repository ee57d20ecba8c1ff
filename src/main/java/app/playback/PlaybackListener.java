/*
 * Callback contract for audiobook playback events. Every method has a default body, so an
 * implementer overrides only what it needs. last() reports a saved position and defaults to none.
 * The Companion holds a shared no-op instance for callers that need a listener but have nothing to
 * notify.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;

public interface PlaybackListener {
   PlaybackListener.Companion Companion = PlaybackListener.Companion.instance;

   /**
    * The defaults do nothing beyond null checks on some parameters; onChapterChanged and
    * onPlayingChanged check nothing.
    */
   default void onBookChanged(String bookId, boolean playing) {
      Intrinsics.checkNotNullParameter(bookId, "bookId");
   }

   default void onChapterChanged(String bookId, String chapterId, long positionMs) {
   }

   default void onPlayingChanged(boolean playing) {
   }

   default void onProgress(String bookId, String chapterId, long position, long duration, Boolean playing, Boolean completed) {
      Intrinsics.checkNotNullParameter(bookId, "bookId");
      Intrinsics.checkNotNullParameter(chapterId, "chapterId");
   }

   default void onSpeedChanged(String bookId, float speed) {
      Intrinsics.checkNotNullParameter(bookId, "bookId");
   }

   /**
    * null means there is no saved position to offer.
    */
   default PositionStore.LastPosition last() {
      return null;
   }

   public static final class Companion {
      static final PlaybackListener.Companion instance = new PlaybackListener.Companion();
      /**
       * Each override delegates to the interface default, so this listener ignores events but
       * still rejects a null bookId or chapterId.
       */
      private static final PlaybackListener noOp = new PlaybackListener() {
         @Override
         public void onBookChanged(String bookId, boolean playing) {
            PlaybackListener.super.onBookChanged(bookId, playing);
         }

         @Override
         public void onPlayingChanged(boolean playing) {
            PlaybackListener.super.onPlayingChanged(playing);
         }

         @Override
         public void onProgress(String bookId, String chapterId, long position, long duration, Boolean playing, Boolean completed) {
            PlaybackListener.super.onProgress(bookId, chapterId, position, duration, playing, completed);
         }

         @Override
         public void onSpeedChanged(String bookId, float speed) {
            PlaybackListener.super.onSpeedChanged(bookId, speed);
         }

         @Override
         public void onChapterChanged(String bookId, String chapterId, long positionMs) {
            PlaybackListener.super.onChapterChanged(bookId, chapterId, positionMs);
         }

         @Override
         public PositionStore.LastPosition last() {
            return PlaybackListener.super.last();
         }
      };

      private Companion() {
      }

      public final PlaybackListener getNoOp() {
         return noOp;
      }
   }
}
