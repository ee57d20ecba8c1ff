package app.index;

import java.util.List;
import java.util.Map;

/**
 * The timed entries behind a SeekIndex: their sorted event times, and the entries in force at a
 * time, resolved with the index's three maps.
 */
interface ChunkTable {
    long[] getOffsets();

    List getEntries(long position, Map readOnlyMap, Map firstMap, Map secondMap);
}
