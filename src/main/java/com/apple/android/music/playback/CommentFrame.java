/*
 * Value object for an ID3 comment frame with id COMM that holds language, description and text and
 * is Parcelable through CREATOR. The Parcel constructor reads the three strings in the same order
 * that writeToParcel writes them (language, description, text), so the two must change together.
 * Equality needs the exact class and all three fields equal.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommentFrame extends Id3Frame {
    public static final Parcelable.Creator<CommentFrame> CREATOR = new CommentFrameCreator();
    public final String description;
    public final String language;
    public final String text;

    public CommentFrame(Parcel parcel) {
        super("COMM");
        this.language = (String) Util.castNonNull(parcel.readString());
        this.description = (String) Util.castNonNull(parcel.readString());
        this.text = (String) Util.castNonNull(parcel.readString());
    }

    public CommentFrame(String language, String description, String text) {
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            // Comparing classes exactly means an object of any other class is never equal.
            if (CommentFrame.class == o.getClass()) {
                CommentFrame other = (CommentFrame) o;
                if (Util.areEqual(this.description, other.description)
                        && Util.areEqual(this.language, other.language)
                        && Util.areEqual(this.text, other.text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int languageHash = this.language != null ? this.language.hashCode() : 0;
        // 31-based combination with null as 0: 527 is 17 * 31, so the result is ((17 * 31 +
        // language) * 31 + description) * 31 + text.
        int result = (languageHash + 527) * 31;
        int descriptionHash = this.description != null ? this.description.hashCode() : 0;
        int textHash = this.text != null ? this.text.hashCode() : 0;
        return (descriptionHash + result) * 31 + textHash;
    }

    @Override
    public final String toString() {
        // Leaves out text and reports only id, language and description.
        return this.id + ": language=" + this.language + ", description=" + this.description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.language);
        parcel.writeString(this.description);
        parcel.writeString(this.text);
    }
}
