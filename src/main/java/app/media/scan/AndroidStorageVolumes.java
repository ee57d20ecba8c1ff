/*
 * Builds the list of the device's storage volumes as VolumeInfo entries. getItems asks the
 * StorageManager for each volume and maps the primary one to fixed identifiers. Each other volume
 * with a UUID gets a lowercased id plus the MediaStore external volume name that matches it, and
 * volumes without a UUID are dropped. A fallback primary entry is appended when the scan yields
 * none, and it is the only entry when no StorageManager is available.
 */
package app.media.scan;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class AndroidStorageVolumes implements ItemSupplier {

    private final Context context;

    public AndroidStorageVolumes(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Fallback primary entry: it has no description, is not removable, and is reported as mounted
     * without checking any real state.
     */
    private final VolumeInfo primaryVolume() {
        return new VolumeInfo("primary", "external_primary", "primary", null, false, true);
    }

    @Override
    public List<VolumeInfo> getItems() {
        ArrayList result;
        StorageVolume volume;
        StorageManager storageManager = context.getSystemService(StorageManager.class);
        if (storageManager == null) {
            return CollectionsKt.listOf(primaryVolume());
        }
        Set names;
        // If MediaStore cannot report external volume names, the set stays empty, so each
        // secondary volume gets a null volume name but is still listed.
        try {
            Set externalVolumeNames = MediaStore.getExternalVolumeNames(context);
            Intrinsics.checkNotNull(externalVolumeNames);
            names = externalVolumeNames;
        } catch (Exception exception) {
            names = SetsKt.emptySet();
        }
        Iterable iterable = storageManager.getStorageVolumes();
        Intrinsics.checkNotNullExpressionValue(iterable, "getStorageVolumes(...)");
        Iterable storage = iterable;
        Collection collection = new ArrayList();
        for (Object t : storage) {
            volume = (StorageVolume) t;
            String state = volume.getState();
            // Both read-write and read-only mounts count as mounted; any other state string, or
            // null, gives false.
            boolean mounted = Intrinsics.areEqual(state, "mounted");
            if (!mounted) {
                mounted = Intrinsics.areEqual(state, "mounted_ro");
            }
            VolumeInfo info = null;
            if (volume.isPrimary()) {
                String description = volume.getDescription(context);
                boolean isRemovable = volume.isRemovable();
                info = new VolumeInfo("primary", "external_primary", "primary", description, isRemovable, mounted);
            } else {
                String volumeId = volume.getUuid();
                // A volume without a UUID produces no entry and is skipped below.
                if (volumeId != null) {
                    // MediaStore volume name matching the UUID, or null when none matches
                    String volumeName = null;
                    Iterator iterator = names.iterator();

                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        String name = (String) element;
                        // The match ignores case, so a name "abcd-1234" pairs with UUID
                        // "ABCD-1234"; the first match wins.
                        if (StringsKt.equals(name, volumeId, true)) {
                            volumeName = name;
                            break;
                        }
                    }
                    // Locale.ROOT makes the lowercasing independent of the device locale; the UUID
                    // in its original case is still passed as the third argument.
                    String id = volumeId.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(id, "toLowerCase(...)");
                    String description2 = volume.getDescription(context);
                    boolean isRemovable2 = volume.isRemovable();
                    info = new VolumeInfo(id, volumeName, volumeId, description2, isRemovable2, mounted);
                }
            }
            VolumeInfo it = info;
            if (info != null) {
                collection.add(it);
            }

        }
        List list = (List) collection;
        // The primary volume is always part of the result
        if (!list.isEmpty()) {
            result = (ArrayList) list;
            List<VolumeInfo> volumes = result;
            boolean any = false;
            Iterator iterator = volumes.iterator();

            while (iterator.hasNext()) {
                Object element;
                element = iterator.next();
                VolumeInfo it = (VolumeInfo) element;
                // Presence is judged only by the id, so an existing primary keeps its real
                // description and mount state instead of the fallback values.
                if (Intrinsics.areEqual(it.getId(), "primary")) {
                    any = true;
                    break;
                }
            }
            if (any) {
                return list;
            }
        } else {
            result = (ArrayList) list;
        }
        // Reached when the list is empty or has no primary entry; plus returns a new list with the
        // fallback primary appended at the end.
        return CollectionsKt.plus(result, primaryVolume());
    }
}
