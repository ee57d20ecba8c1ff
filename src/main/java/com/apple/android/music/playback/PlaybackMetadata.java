/*
 * Holds a label and a string-to-string extras map that can be sent either as a Parcel or through
 * Java Externalizable streams.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public final class PlaybackMetadata implements Externalizable, Parcelable {
    public static final Parcelable.Creator<PlaybackMetadata> CREATOR = new PlaybackResultCreator();
    public HashMap<String, String> extras;
    public String label;

    /**
     * The public no-argument constructor is the one Externalizable uses before readExternal; the
     * label starts out null.
     */
    public PlaybackMetadata() {
        this.extras = new HashMap<>();
    }

    /**
     * Reads the label, then the map, in the same order writeToParcel writes them.
     */
    public PlaybackMetadata(Parcel parcel) {
        this.label = parcel.readString();
        this.extras = new HashMap<>();
        parcel.readMap(this.extras, PlaybackMetadata.class.getClassLoader());
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override // java.io.Externalizable
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        this.label = (String) input.readObject();
        this.extras = (HashMap) input.readObject();
    }

    @Override // java.io.Externalizable
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeObject(this.label);
        output.writeObject(this.extras);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeMap(this.extras);
    }
}
