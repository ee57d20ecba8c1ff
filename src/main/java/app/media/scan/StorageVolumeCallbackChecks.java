/*
 * Reports whether an Object is a StorageManager.StorageVolumeCallback; null gives false, so
 * testing first avoids a ClassCastException when casting.
 */
package app.media.scan;

import android.os.storage.StorageManager;

public abstract class StorageVolumeCallbackChecks {

    public StorageVolumeCallbackChecks() {
    }

    public static boolean isStorageVolumeCallback(Object value) {
        return value instanceof StorageManager.StorageVolumeCallback;
    }
}
