/*
 * Parcelable.Creator that rebuilds MediaDescriptor objects through their Parcel constructor and
 * allocates MediaDescriptor arrays of the requested size.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class MediaDescriptorCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      return new MediaDescriptor(in);
   }

   @Override
   public final Object[] newArray(int size) {
      return new MediaDescriptor[size];
   }
}
