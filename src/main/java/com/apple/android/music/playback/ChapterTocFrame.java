/*
 * Parcelable ID3 frame with id CTOC that holds an element id, root and ordered flags, child
 * element ids and nested frames. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so a change on one side needs the same change on the other. Nested
 * frames travel one by one after their count.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ChapterTocFrame extends Id3Frame {
   public static final Parcelable.Creator<ChapterTocFrame> CREATOR = new ChapterTocFrameCreator();
   public final boolean isOrdered;
   public final boolean isRoot;
   public final String elementId;
   public final String[] childElementIds;
   public final Id3Frame[] subFrames;

   public ChapterTocFrame(Parcel in) {
      super("CTOC");
      this.elementId = (String)Util.castNonNull((Object)in.readString());
      this.isRoot = in.readByte() != 0;
      this.isOrdered = in.readByte() != 0;
      this.childElementIds = (String[])Util.castNonNull(in.createStringArray());
      // The count written by writeToParcel tells the loop how many nested parcelables follow; each
      // is loaded with Id3Frame's class loader.
      int subFrameCount = in.readInt();
      this.subFrames = new Id3Frame[subFrameCount];

      for(int index = 0; index < subFrameCount; ++index) {
         this.subFrames[index] = (Id3Frame)in.readParcelable(Id3Frame.class.getClassLoader());
      }

   }

   public ChapterTocFrame(String elementId, boolean isRoot, boolean isOrdered, String[] childElementIds, Id3Frame[] subFrames) {
      super("CTOC");
      this.elementId = elementId;
      this.isRoot = isRoot;
      this.isOrdered = isOrdered;
      this.childElementIds = childElementIds;
      this.subFrames = subFrames;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other != null && ChapterTocFrame.class == other.getClass()) {
         ChapterTocFrame frame = (ChapterTocFrame)other;
         // Arrays are compared by contents, and nested frames through their own equals.
         return this.isRoot == frame.isRoot && this.isOrdered == frame.isOrdered && Util.areEqual(this.elementId, frame.elementId) && Arrays.equals(this.childElementIds, frame.childElementIds) && Arrays.equals(this.subFrames, frame.subFrames);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The hash covers only the two flags and elementId, which stays consistent with equals
      // because equal frames share those fields. Example: isRoot true, isOrdered false and a null
      // elementId give (1 + 527) * 31 + 0 = 16368, then 16368 * 31 + 0 = 507408.
      int result = ((this.isRoot ? 1 : 0) + 527) * 31 + (this.isOrdered ? 1 : 0);
      String element = this.elementId;
      int elementHash;
      if(element != null) {
         elementHash = element.hashCode();
      } else {
         elementHash = 0;
      }

      return result * 31 + elementHash;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.elementId);
      dest.writeByte((byte)(this.isRoot ? 1 : 0));
      dest.writeByte((byte)(this.isOrdered ? 1 : 0));
      dest.writeStringArray(this.childElementIds);
      dest.writeInt(this.subFrames.length);
      Id3Frame[] frames = this.subFrames;

      for(Id3Frame frame : frames) {
         dest.writeParcelable(frame, 0);
      }

   }
}
