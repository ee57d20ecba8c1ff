/*
 * ID3 chapter frame ("CHAP") holding a chapter id, start and end times, start and end offsets and
 * nested sub-frames, and able to travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order. equals and hashCode give the frame value semantics.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ChapterFrame extends Id3Frame {
   public static final Parcelable.Creator<ChapterFrame> CREATOR = new RequestParcelCreator();
   public final String chapterId;
   public final int endTime;
   public final long endOffset;
   public final Id3Frame[] subFrames;
   public final int startTime;
   public final long startOffset;

   public ChapterFrame(String chapterId, int startTime, int endTime, long startOffset, long endOffset, Id3Frame[] subFrames) {
      super("CHAP");
      this.chapterId = chapterId;
      this.startTime = startTime;
      this.endTime = endTime;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      this.subFrames = subFrames;
   }

   /**
    * Reads fields in exactly the order writeToParcel writes them: id, the two times, the two
    * offsets, the sub-frame count, then each sub-frame.
    */
   public ChapterFrame(Parcel in) {
      super("CHAP");
      this.chapterId = (String)Util.checkNotNull(in.readString());
      this.startTime = in.readInt();
      this.endTime = in.readInt();
      this.startOffset = in.readLong();
      this.endOffset = in.readLong();
      int subFrameCount = in.readInt();
      // A count of 0 gives an empty array rather than null.
      this.subFrames = new Id3Frame[subFrameCount];

      for(int i = 0; i < subFrameCount; ++i) {
         this.subFrames[i] = (Id3Frame)in.readParcelable(Id3Frame.class.getClassLoader());
      }

   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && ChapterFrame.class == obj.getClass()) {
         ChapterFrame other = (ChapterFrame)obj;
         return this.startTime == other.startTime && this.endTime == other.endTime && this.startOffset == other.startOffset && this.endOffset == other.endOffset && Util.areEqual(this.chapterId, other.chapterId) && Arrays.equals(this.subFrames, other.subFrames);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int result = 17;
      result = result * 31 + this.startTime;
      result = result * 31 + this.endTime;
      // The long offsets are cast to int, keeping only their low 32 bits; sub-frames are left out
      // of the hash, which still agrees with equals because equal frames hash alike.
      result = result * 31 + (int)this.startOffset;
      result = result * 31 + (int)this.endOffset;
      String chapterId = this.chapterId;
      return result * 31 + (chapterId != null ? chapterId.hashCode() : 0);
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.chapterId);
      dest.writeInt(this.startTime);
      dest.writeInt(this.endTime);
      dest.writeLong(this.startOffset);
      dest.writeLong(this.endOffset);
      // subFrames must be non-null here since its length is read; the count written first tells
      // the Parcel constructor how many parcelables follow.
      dest.writeInt(this.subFrames.length);
      Id3Frame[] subFrames = this.subFrames;

      for(Id3Frame subFrame : subFrames) {
         dest.writeParcelable(subFrame, 0);
      }

   }
}
