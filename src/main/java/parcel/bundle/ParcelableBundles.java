package parcel.bundle;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;

/**
 * Utility methods for transporting a {@link VersionedParcelable} inside a {@link Bundle}.
 */
public abstract class ParcelableBundles {

    /** Casts a {@link Parcelable} to a {@link VersionedParcelable}. */
    public static VersionedParcelable toVersionedParcelable(Parcelable parcelable) {
        // Anything other than a ParcelImpl, null included, is rejected with
        // IllegalArgumentException.
        if (!(parcelable instanceof ParcelImpl)) {
            throw new IllegalArgumentException("Invalid parcel");
        }
        return ((ParcelImpl) parcelable).getVersionedParcel();
    }

    /**
     * Returns a {@link VersionedParcelable} for the provided {@code key} in {@code bundle}, or null if
     * a {@link VersionedParcelable} wasn't stored.
     */
    public static VersionedParcelable getVersionedParcelable(Bundle bundle, String key) {
        // Any RuntimeException while reading, including that IllegalArgumentException, yields null
        // instead of propagating.
        try {
            Bundle inner = bundle.getParcelable(key);
            if (inner == null) {
                return null;
            }
            // The class loader is set before the nested read so the stored Parcelable can be
            // resolved.
            inner.setClassLoader(ParcelableBundles.class.getClassLoader());
            return toVersionedParcelable(inner.getParcelable("a"));
        } catch (RuntimeException ignore) {
            return null;
        }
    }

    /**
     * Associates the provided {@link VersionedParcelable} with the provided {@code key} within the
     * {@code bundle}.
     */
    public static void putVersionedParcelable(
            Bundle bundle, String key, VersionedParcelable value) {
        // A null value leaves the bundle untouched, so an earlier entry under key stays.
        if (value == null) {
            return;
        }
        // The value sits under "a" in a nested Bundle, the layout getVersionedParcelable reads
        // back.
        Bundle valueBundle = new Bundle();
        valueBundle.putParcelable("a", toParcelable(value));
        bundle.putParcelable(key, valueBundle);
    }

    /** Casts a {@link VersionedParcelable} to a {@link Parcelable}. */
    public static Parcelable toParcelable(VersionedParcelable value) {
        return new ParcelImpl(value);
    }
}
