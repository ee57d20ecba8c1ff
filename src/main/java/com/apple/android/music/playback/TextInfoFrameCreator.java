/*
 * Parcelable creator that rebuilds TextInfoFrame objects from a parcel and allocates typed
 * TextInfoFrame arrays.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextInfoFrameCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      return new TextInfoFrame(in);
   }

   @Override
   public final Object[] newArray(int size) {
      return new TextInfoFrame[size];
   }
}
