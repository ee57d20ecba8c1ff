/*
 * Adapts a KeyRecord to the KeyInfo interface by passing its name, owner and data straight
 * through. Equality and hash code both defer to the wrapped record, so two wrappers are equal
 * exactly when their records are, and toString prints the data bytes as a decimal list.
 */
package com.apple.android.music.playback;

import java.util.Arrays;

public final class KeyRecordWrapper implements KeyInfo {

    public final KeyRecord keyRecord;

    public KeyRecordWrapper(final KeyRecord keyRecord) {
        this.keyRecord = keyRecord;
    }

    @Override
    public String getName() {
        return keyRecord.name;
    }

    @Override
    public String getOwner() {
        return keyRecord.owner;
    }

    @Override
    public byte[] getData() {
        return keyRecord.data;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if ((o instanceof KeyRecordWrapper) == false) {
            return false;
        }
        final KeyRecordWrapper that = (KeyRecordWrapper) o;
        return this.keyRecord.equals(that.keyRecord);
    }

    @Override
    public int hashCode() {
        return keyRecord.hashCode();
    }

    @Override
    public String toString() {
        return keyRecord.name + ": {owner = " + keyRecord.owner + ", data = " + Arrays.toString(keyRecord.data) + "}";
    }

}
