package com.lanrelor.exoplayerradio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered map that keeps at most 8 entries, evicting the least
 * recently used one.
 */
@SuppressWarnings("serial")
public final class LruMap extends LinkedHashMap {

    /**
     * The third argument, true, orders entries by access, so get() also marks an entry as recent.
     */
    LruMap() { super(8, 0.75f, true); }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 8;
    }
}
