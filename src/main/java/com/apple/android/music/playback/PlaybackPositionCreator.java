/*
 * Parcelable.Creator that rebuilds PlaybackPosition objects through their Parcel constructor and
 * allocates PlaybackPosition arrays of the requested size.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlaybackPositionCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      return new PlaybackPosition(in);
   }

   @Override
   public final Object[] newArray(int size) {
      return new PlaybackPosition[size];
   }
}
