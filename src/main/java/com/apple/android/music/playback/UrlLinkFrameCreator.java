/*
 * Parcelable creator that rebuilds UrlLinkFrame objects from a parcel and allocates typed
 * UrlLinkFrame arrays.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class UrlLinkFrameCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      return new UrlLinkFrame(in);
   }

   @Override
   public final Object[] newArray(int size) {
      return new UrlLinkFrame[size];
   }
}
