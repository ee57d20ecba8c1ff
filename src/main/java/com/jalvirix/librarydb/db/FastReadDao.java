package com.jalvirix.librarydb.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Track search built on a paged id scan whose ids are then resolved into tracks.
 */
public abstract class FastReadDao {
    /**
     * Runs the id scan page by page, loads each page's tracks for [servers] and
     * returns up to [limit] of them in the scan's order.
     */
    public final List<TrackEntity> searchTracks(String needle, int limit, List<String> servers) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(needle, "needle");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(servers, "servers");
        // A needle shorter than two characters, or a limit of zero or less, returns an empty list
        // without running any query.
        if (needle.length() < 2 || limit <= 0) return kotlin.collections.CollectionsKt.emptyList();
        java.util.List<TrackEntity> results = new java.util.ArrayList<>(limit);
        // Page size is twice the limit, kept between 100 and 400.
        int pageSize = kotlin.ranges.RangesKt.coerceIn(limit * 2, 100, 400);
        // The loop stops when the limit is reached, when a page comes back empty, or after a short
        // page.
        for (int offset = 0; results.size() < limit; offset += pageSize) {
            java.util.List<String> ids = this.searchIds(needle, pageSize, offset);
            if (ids.isEmpty()) break;
            // Ids whose track is not returned here, for instance under the given servers, are
            // skipped. A page can therefore add fewer tracks than it had ids, and the scan goes on
            // to the next offset.
            List<TrackEntity> tracks = this.queryPlayableTracks(ids, servers);
            Map<String, TrackEntity> tracksById = new LinkedHashMap<>(kotlin.ranges.RangesKt.coerceAtLeast(kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tracks, 10)), 16));
            for (TrackEntity track : tracks) {
                tracksById.put(track.getId(), track);
            }
            // Walk the ids so the results keep the scan's order.
            for (String id : ids) {
                TrackEntity track = tracksById.get(id);
                if (track != null) {
                    results.add(track);
                }
                // This exits only the id walk. The outer loop's size check then ends the search.
                if (results.size() == limit) break;
            }
            if (ids.size() < pageSize) break; // the scan is exhausted
        }
        return results;
    }

    public abstract List findBySource(String needle, String servers, long limit);

    public abstract List<String> searchIds(String q, int limit, int offset);

    protected abstract List<TrackEntity> queryPlayableTracks(List<String> ids, List<String> servers);

}
