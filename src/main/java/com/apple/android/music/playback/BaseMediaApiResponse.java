/*
 * Immutable pair of a data value and an error value, with value-based equals, hashCode and
 * toString; either field may be null.
 */
package com.apple.android.music.playback;

import intrinsics.NullSafeEquality;

public final class BaseMediaApiResponse {
   public final PlaybackMarker4 data;
   public final CatalogItemInfo error;

   public BaseMediaApiResponse(PlaybackMarker4 data, CatalogItemInfo error) {
      this.data = data;
      this.error = error;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof BaseMediaApiResponse)) {
         return false;
      } else {
         BaseMediaApiResponse other = (BaseMediaApiResponse)obj;
         // Equal only when both data and error compare equal through NullSafeEquality.areEqual.
         if (!NullSafeEquality.areEqual(this.data, other.data)) {
            return false;
         } else {
            return NullSafeEquality.areEqual(this.error, other.error);
         }
      }
   }

   @Override
   public final int hashCode() {
      PlaybackMarker4 data = this.data;
      int errorHash = 0;
      int dataHash;
      if (data == null) {
         dataHash = 0;
      } else {
         dataHash = data.hashCode();
      }

      CatalogItemInfo error = this.error;
      if (error != null) {
         errorHash = error.hashCode();
      }

      // A null field adds 0, so a response with both fields null hashes to 0, and one with only
      // error set hashes to the error's own hash.
      return (dataHash * 31) + errorHash;
   }

   @Override
   public final String toString() {
      PlaybackMarker4 data = this.data;
      CatalogItemInfo error = this.error;
      return "BaseMediaApiResponse(data=" + data + ", error=" + error + ")";
   }
}
