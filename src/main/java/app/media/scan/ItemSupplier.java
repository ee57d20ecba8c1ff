package app.media.scan;

import java.util.List;

/**
 * Gives access to a list of DiscoveredFile values through getItems.
 */
public interface ItemSupplier {
    List<DiscoveredFile> getItems();
}
