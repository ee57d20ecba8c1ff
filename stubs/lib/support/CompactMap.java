package support;

import java.util.HashMap;

/**
 * Stand-in for the small map that the Apple MusicKit SDK bundles (no registry serves the SDK): a
 * map of a given starting capacity.
 */
public final class CompactMap extends HashMap<Object, Object> {
    public CompactMap(int capacity) {
        super(capacity);
    }
}
