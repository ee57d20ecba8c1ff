/*
 * Per-track holder keyed by a track id and a program id, with five sparse arrays created empty and
 * two selected items that start null.
 */
package com.apple.android.music.playback;

import android.util.SparseArray;

public final class TrackStateHolder {
   public final int trackId;
   public final int programId;
   public final SparseArray entries;
   public final SparseArray timestamps;
   public final SparseArray keyFrames;
   public final SparseArray sizes;
   public final SparseArray offsets;
   public DvbPageInfo selectedStream;
   public DvbDisplayWindow selectedTrack;

   public TrackStateHolder(int trackId, int programId) {
      this.trackId = trackId;
      this.programId = programId;
      this.entries = new SparseArray<>();
      this.timestamps = new SparseArray<>();
      this.keyFrames = new SparseArray<>();
      this.sizes = new SparseArray<>();
      this.offsets = new SparseArray<>();
   }
}
