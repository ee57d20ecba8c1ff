/*
 * Parcelable value object for an item's title, subtitle, sequence number, explicit flag and
 * rating. Objects built from field values pass title and subtitle through Util.normalize.
 * writeToParcel and the Parcel constructor must keep the same field order. equals and hashCode
 * both use all five fields.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MediaDescriptor implements Parcelable {

    public static final Creator<MediaDescriptor> CREATOR;
    public final String title;
    public final String subtitle;
    public final int sequenceNumber;
    public final boolean isExplicit;
    public final int rating;

    static {
        new MediaDescriptor(null, null, 0, false, 0);
        CREATOR = new MediaDescriptorCreator();
    }

    /**
     * Reads fields in the order writeToParcel writes them; title and subtitle are taken as read
     * and not passed through normalize.
     */
    public MediaDescriptor(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.sequenceNumber = parcel.readInt();
        this.isExplicit = Util.readBoolean(parcel);
        this.rating = parcel.readInt();
    }

    public MediaDescriptor(String title, String subtitle, int sequenceNumber, boolean isExplicit, int rating) {
        this.title = Util.normalize(title);
        this.subtitle = Util.normalize(subtitle);
        this.sequenceNumber = sequenceNumber;
        this.isExplicit = isExplicit;
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MediaDescriptor mediaDescriptor = (MediaDescriptor) obj;
        // TextUtils.equals counts two null titles, or two null subtitles, as equal.
        return TextUtils.equals(this.title, mediaDescriptor.title) && TextUtils.equals(this.subtitle, mediaDescriptor.subtitle) && this.sequenceNumber == mediaDescriptor.sequenceNumber && this.isExplicit == mediaDescriptor.isExplicit && this.rating == mediaDescriptor.rating;
    }

    @Override
    public int hashCode() {
        int i2 = 0;
        // Example: a null title and subtitle, sequence 2, explicit and rating 0 give 961, then
        // 29793, then 923584, and finally 28631104.
        int hashCode = ((this.title == null ? 0 : this.title.hashCode()) + 31) * 31;
        if (this.subtitle != null) {
            i2 = this.subtitle.hashCode();
        }
        return (((hashCode + i2) * 31 + this.sequenceNumber) * 31 + (this.isExplicit ? 1 : 0)) * 31 + this.rating;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeInt(this.sequenceNumber);
        // The flag is written as an int 1 or 0 so that Util.readBoolean in the Parcel constructor
        // can read it back.
        int explicitFlag = this.isExplicit ? 1 : 0;
        int sdkInt = Util.SDK_INT;
        parcel.writeInt(explicitFlag);
        parcel.writeInt(this.rating);
    }
}
