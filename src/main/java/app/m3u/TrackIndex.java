/*
 * Builds, in one pass over the candidates, the lookup tables PlaylistMatcher uses: by stored key,
 * by display name, by folded artist and title, and by source URI. The name and artist/title tables
 * keep every candidate under a key so the matcher can detect ambiguity, while the two single-value
 * tables hold one candidate per key.
 */
package app.m3u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TrackIndex {
    private final HashMap<String, M3uCandidate> byKey;
    private final HashMap<String, List<M3uCandidate>> byArtistTitle;
    private final HashMap<String, List<M3uCandidate>> byUserKey;
    private final HashMap<String, M3uCandidate> bySourceName;

    private int validCount;

    // Candidates without an id are skipped.
    public TrackIndex(Iterable<M3uCandidate> candidates) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(candidates, "candidates");
        this.byKey = new HashMap<>();
        this.byUserKey = new HashMap<>();
        this.byArtistTitle = new HashMap<>();
        this.bySourceName = new HashMap<>();
        for (M3uCandidate m3uCandidate : candidates) {
            if (m3uCandidate.getId().length() != 0) {
                this.validCount++;
                // Keyed by userKey; with duplicate keys the first candidate seen is kept.
                this.byKey.putIfAbsent(m3uCandidate.getUserKey(), m3uCandidate);
                String displayName = m3uCandidate.getDisplayName();
                // Empty display names are not indexed.
                if (displayName.length() > 0) {
                    List<M3uCandidate> arrayList = this.byUserKey.get(displayName);
                    if (arrayList == null) {
                        arrayList = new ArrayList<>(1);
                        this.byUserKey.put(displayName, arrayList);
                    }
                    arrayList.add(m3uCandidate);
                }
                // Same key form as PlaylistMatcher.matchByArtistTitle; when both parts fold to
                // empty the key is a lone space and is skipped as blank.
                String str = M3uParser.INSTANCE.foldForSearch(m3uCandidate.getArtist()) + " " + M3uParser.INSTANCE.foldForSearch(m3uCandidate.getTitle());
                if (!kotlin.text.StringsKt.isBlank(str)) {
                    List<M3uCandidate> arrayList2 = this.byArtistTitle.get(str);
                    if (arrayList2 == null) {
                        arrayList2 = new ArrayList<>(1);
                        this.byArtistTitle.put(str, arrayList2);
                    }
                    arrayList2.add(m3uCandidate);
                }
                String sourceUri = m3uCandidate.getSourceUri();
                if (sourceUri != null) {
                    if (!(sourceUri.length() > 0)) {
                        sourceUri = null;
                    }
                    if (sourceUri != null) {
                        // Unlike byKey, a later candidate with the same source URI replaces the
                        // earlier one.
                        this.bySourceName.put(sourceUri, m3uCandidate);
                    }
                }
            }
        }
    }

    public final HashMap<String, List<M3uCandidate>> getByArtistTitle() {
        return this.byArtistTitle;
    }

    public final HashMap<String, List<M3uCandidate>> getByUserKey() {
        return this.byUserKey;
    }

    public final HashMap<String, M3uCandidate> getByKey() {
        return this.byKey;
    }

    public final HashMap<String, M3uCandidate> getBySourceName() {
        return this.bySourceName;
    }
}
