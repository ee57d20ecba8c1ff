/*
 * ID3 "MLLT" frame holding reference spacing in MPEG frames, bytes and milliseconds, plus
 * per-entry byte and millisecond deviation arrays, and parcelable through an Android Parcel. The
 * Parcel constructor reads the five fields in the order writeToParcel writes them. equals and
 * hashCode compare the arrays by content, so two frames built from equal arrays are equal.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class MpegLocationFrame extends Id3Frame {
   public static final Parcelable.Creator<MpegLocationFrame> CREATOR = new ResponseParcelCreator();
   public final int bytesBetweenReference;
   public final int[] bytesDeviations;
   public final int millisecondsBetweenReference;
   public final int[] millisecondsDeviations;
   public final int mpegFramesBetweenReference;

   /**
    * The arrays are stored as given, not copied, so later changes the caller makes to them show up
    * in this frame and its hash.
    */
   public MpegLocationFrame(int mpegFramesBetweenReference, int bytesBetweenReference, int millisecondsBetweenReference, int[] bytesDeviations, int[] millisecondsDeviations) {
      super("MLLT");
      this.mpegFramesBetweenReference = mpegFramesBetweenReference;
      this.bytesBetweenReference = bytesBetweenReference;
      this.millisecondsBetweenReference = millisecondsBetweenReference;
      this.bytesDeviations = bytesDeviations;
      this.millisecondsDeviations = millisecondsDeviations;
   }

   public MpegLocationFrame(Parcel in) {
      super("MLLT");
      this.mpegFramesBetweenReference = in.readInt();
      this.bytesBetweenReference = in.readInt();
      this.millisecondsBetweenReference = in.readInt();
      // Each array is read with createIntArray, the counterpart of writeIntArray below, so it
      // comes back with its own length.
      this.bytesDeviations = (int[])Util.checkNotNull(in.createIntArray());
      this.millisecondsDeviations = (int[])Util.checkNotNull(in.createIntArray());
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && MpegLocationFrame.class == obj.getClass()) {
         MpegLocationFrame other = (MpegLocationFrame)obj;
         return this.mpegFramesBetweenReference == other.mpegFramesBetweenReference && this.bytesBetweenReference == other.bytesBetweenReference && this.millisecondsBetweenReference == other.millisecondsBetweenReference && Arrays.equals(this.bytesDeviations, other.bytesDeviations) && Arrays.equals(this.millisecondsDeviations, other.millisecondsDeviations);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int result = 17;
      result = result * 31 + this.mpegFramesBetweenReference;
      result = result * 31 + this.bytesBetweenReference;
      result = result * 31 + this.millisecondsBetweenReference;
      // Arrays are hashed by content, matching Arrays.equals in equals, so equal frames always
      // hash alike.
      result = result * 31 + Arrays.hashCode(this.bytesDeviations);
      return result * 31 + Arrays.hashCode(this.millisecondsDeviations);
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.mpegFramesBetweenReference);
      dest.writeInt(this.bytesBetweenReference);
      dest.writeInt(this.millisecondsBetweenReference);
      dest.writeIntArray(this.bytesDeviations);
      dest.writeIntArray(this.millisecondsDeviations);
   }
}
