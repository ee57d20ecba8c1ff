package app.index;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.text.Subtitle;

final class SeekIndex implements Subtitle {
    private final ChunkTable table;
    private final Map firstMap;
    private final Map secondMap;
    private final Map readOnlyMap;
    private final long[] offsets;

    public SeekIndex(ChunkTable table, Map map, Map map2, Map map3) {
        this.table = table;
        this.firstMap = map2;
        this.secondMap = map3;
        // A null map is replaced by the empty map, so getCues never hands null to the table.
        this.readOnlyMap = map != null ? Collections.unmodifiableMap(map) : Collections.EMPTY_MAP;
        this.offsets = table.getOffsets();
    }

    // Index of the first offset at or after the position, or -1 if there is none.
    @Override
    public int getNextEventTimeIndex(long position) {
        int index = Util.binarySearchCeil(this.offsets, position, false, false);
        // A result equal to the length means no offset lies at or after the position.
        if (index < this.offsets.length) {
            return index;
        }
        return -1;
    }

    @Override
    public long getEventTime(int index) {
        return this.offsets[index];
    }

    @Override
    public List getCues(long position) {
        return this.table.getEntries(position, this.readOnlyMap, this.firstMap, this.secondMap);
    }

    @Override
    public int getEventTimeCount() {
        return this.offsets.length;
    }
}
