package com.lanrelor.exoplayerradio;

import u1.m0_2;
import u1.s_2;
import u1.t0_2;

/**
 * Audio samples go to one shared BufferingTrackOutput, which also receives the duration probing
 * waits for.
 */
public final class ExtractorOutputAdapter implements s_2 {
   private final AlacWavConverter.BufferingTrackOutput trackOutput;

   ExtractorOutputAdapter(AlacWavConverter.BufferingTrackOutput trackOutput) {
      this.trackOutput = trackOutput;
   }

   @Override
   public t0_2 f(int trackId, int type) {
      // 1 is the audio track type; other tracks are read and discarded
      if (type == 1) {
         return this.trackOutput;
      }
      // Each other track gets its own output that discards its data.
      return new AlacWavConverter.NullTrackOutput();
   }

   @Override
   public void l(m0_2 seekMap) {
      this.trackOutput.setDurationUs(seekMap.i());
   }

   @Override
   public void p() {
   }
}
