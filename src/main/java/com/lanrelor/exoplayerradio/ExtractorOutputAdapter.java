/*
 * Routes MP4 extractor output for AlacWavConverter: the audio track goes to one shared
 * BufferingTrackOutput, and every other track goes to a new discarding output.
 */
package com.lanrelor.exoplayerradio;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.TrackOutput;

public final class ExtractorOutputAdapter implements ExtractorOutput {
   private final AlacWavConverter.BufferingTrackOutput trackOutput;

   ExtractorOutputAdapter(AlacWavConverter.BufferingTrackOutput trackOutput) {
      this.trackOutput = trackOutput;
   }

   @Override
   public TrackOutput track(int trackId, int type) {
      // 1 is the audio track type; other tracks are read and discarded
      if (type == 1) {
         return this.trackOutput;
      }
      return new AlacWavConverter.NullTrackOutput();
   }

   @Override
   public void seekMap(SeekMap seekMap) {
      // Copying the duration here is what lets probing stop early.
      this.trackOutput.setDurationUs(seekMap.getDurationUs());
   }

   @Override
   public void endTracks() {
   }
}
