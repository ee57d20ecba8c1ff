/*
 * Parcelable ID3 frame with id GEOB carrying a MIME type, a file name, a description and raw
 * bytes. The parcel constructor reads the four fields in the order writeToParcel writes them.
 * equals compares the strings null-safely and the bytes by content, and hashCode mixes the same
 * four fields.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class GeobFrame extends Id3Frame {
   public static final Parcelable.Creator<GeobFrame> CREATOR = new GeobFrameCreator();
   public final String mimeType;
   public final String filename;
   public final String description;
   public final byte[] data;

   public GeobFrame(Parcel in) {
      super("GEOB");
      this.mimeType = (String)Util.castNonNull((Object)in.readString());
      this.filename = (String)Util.castNonNull((Object)in.readString());
      this.description = (String)Util.castNonNull((Object)in.readString());
      this.data = (byte[])Util.castNonNull((Object)in.createByteArray());
   }

   public GeobFrame(String mimeType, String filename, String description, byte[] data) {
      super("GEOB");
      this.mimeType = mimeType;
      this.filename = filename;
      this.description = description;
      this.data = data;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other != null && GeobFrame.class == other.getClass()) {
         GeobFrame frame = (GeobFrame)other;
         return Util.areEqual(this.mimeType, frame.mimeType) && Util.areEqual(this.filename, frame.filename) && Util.areEqual(this.description, frame.description) && Arrays.equals(this.data, frame.data);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Starts from 527 and folds each field in as (h + fieldHash) * 31, adding the data hash
      // last. With every string and the data null: 527 * 31 = 16337, 16337 * 31 = 506447, 506447 *
      // 31 = 15699857, plus 0 gives 15699857.
      String value = this.mimeType;
      int descriptionHash = 0;
      int mimeTypeHash;
      if(value != null) {
         mimeTypeHash = value.hashCode();
      } else {
         mimeTypeHash = 0;
      }

      mimeTypeHash = (mimeTypeHash + 527) * 31;
      value = this.filename;
      int filenameHash;
      if(value != null) {
         filenameHash = value.hashCode();
      } else {
         filenameHash = 0;
      }

      filenameHash = (mimeTypeHash + filenameHash) * 31;
      value = this.description;
      if(value != null) {
         descriptionHash = value.hashCode();
      }

      return (filenameHash + descriptionHash) * 31 + Arrays.hashCode(this.data);
   }

   @Override
   public final String toString() {
      // The data bytes are left out of the text.
      return this.id + ": mimeType=" + this.mimeType + ", filename=" + this.filename + ", description=" + this.description;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.mimeType);
      dest.writeString(this.filename);
      dest.writeString(this.description);
      // writeByteArray records the length ahead of the bytes, which createByteArray reads back in
      // the constructor.
      dest.writeByteArray(this.data);
   }
}
