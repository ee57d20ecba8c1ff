/*
 * Seek helper for an OggStreamReader: seekTo picks an entry from the owner's seek table and stores
 * it, the next open call reports it once, and getFormat wraps currentPosition in a TimedSeekPoint.
 */
package com.apple.android.music.playback;

public final class OggSeeker implements PlaybackDataSource {
   public final OggStreamReader owner;
   public long currentPosition;
   public long lastSeekPosition;

   public OggSeeker(OggStreamReader owner) {
      this.owner = owner;
      this.currentPosition = -1L;
      this.lastSeekPosition = -1L;
   }

   @Override
   public final long open(StreamBuffer input) {
      long pendingPosition = this.lastSeekPosition;
      if(pendingPosition >= 0L) {
         this.lastSeekPosition = -1L;
         // The offset of two keeps position 0 apart from -1, which means nothing is pending; a
         // pending 1000 returns -1002.
         return -(pendingPosition + 2L);
      } else {
         return -1L;
      }
   }

   @Override
   public final ChunkSource getFormat() {
      if(this.currentPosition == -1L) {
         throw new IllegalStateException();
      } else {
         return new TimedSeekPoint(this.owner.metadata, this.currentPosition);
      }
   }

   @Override
   public final void seekTo(long position) {
      // Fails fast when no seek table is present
      this.owner.metadata.seekTable.getClass();
      long[] positions = this.owner.metadata.seekTable.positions;
      this.lastSeekPosition = positions[Util.binarySearchFloor(positions, position, true)];
   }
}
