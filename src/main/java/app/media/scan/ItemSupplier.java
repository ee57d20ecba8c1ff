package app.media.scan;

import java.util.List;

/**
 * Gives access to the device's storage volumes through getItems.
 */
public interface ItemSupplier {
    List<VolumeInfo> getItems();
}
