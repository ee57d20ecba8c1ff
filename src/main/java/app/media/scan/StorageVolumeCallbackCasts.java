/*
 * Unchecked cast of an Object to StorageManager.StorageVolumeCallback: null passes through, while
 * any other non-matching value throws ClassCastException.
 */
package app.media.scan;

import android.os.storage.StorageManager;

public abstract class StorageVolumeCallbackCasts {

    public StorageVolumeCallbackCasts() {
    }

    public static StorageManager.StorageVolumeCallback asStorageVolumeCallback(Object value) {
        return (StorageManager.StorageVolumeCallback) value;
    }
}
