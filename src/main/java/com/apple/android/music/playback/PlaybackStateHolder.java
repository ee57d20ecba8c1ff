package com.apple.android.music.playback;

public final class PlaybackStateHolder {
   public int stateCode;
   public PlaybackState state;
   public int updateCount;
   public boolean stateCodeSet;

   public final void setState(int newStateCode) {
      // Once set, the state code may only be replaced by code 4.
      if(this.stateCodeSet && this.stateCode != 4) {
         if(newStateCode != 4) {
            throw new IllegalArgumentException();
         }
      } else {
         // The first call, or any call while the code is 4, stores the new code.
         this.stateCodeSet = true;
         this.stateCode = newStateCode;
      }

   }
}
