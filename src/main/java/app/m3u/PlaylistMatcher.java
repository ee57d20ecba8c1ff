/*
 * Matches parsed M3U entries to library tracks held in a TrackIndex. matchEntry tries, in order,
 * an exact source lookup for URL entries or resolved document ids for file entries, then a
 * file-name lookup, and finally folded artist and title; URL entries that miss the source lookup
 * go straight to artist and title. matchAll runs this over a whole playlist and counts the hits.
 * The dir argument is a document-id prefix produced by uriScheme, and relative entry paths are
 * resolved against it; the object holds no mutable state.
 */
package app.m3u;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.library.DocumentUriResolver;

public final class PlaylistMatcher {
    public static final PlaylistMatcher INSTANCE = new PlaylistMatcher();
    private static final kotlin.text.Regex pathMatcher = new kotlin.text.Regex("");

    private PlaylistMatcher() {
    }

    private final List<String> candidateNames(M3uEntry entry) {
        // Entries with an empty base name have no name to look up.
        if (entry.getBase().length() == 0) {
            return kotlin.collections.CollectionsKt.emptyList();
        }
        String decoded = decodeUriPath(entry.getRaw());
        String fileKey = decoded != null ? M3uParser.INSTANCE.fileKey(decoded) : null;
        // The decoded form's file key is tried second only when the raw text held percent escapes
        // and the key differs from base.
        if (fileKey == null || fileKey.length() <= 0 || kotlin.jvm.internal.Intrinsics.areEqual(fileKey, entry.getBase())) {
            return kotlin.collections.CollectionsKt.listOf(entry.getBase());
        }
        return kotlin.collections.CollectionsKt.listOf(entry.getBase(), fileKey);
    }

    // A name shared by several tracks is only accepted when exactly one sits in the entry's parent folder.
    private final M3uCandidate matchByName(M3uEntry entry, TrackIndex index) {
        // Names are tried in order and the first unambiguous hit wins; an ambiguous name with no
        // single same-folder track falls through to the next name.
        for (String name : candidateNames(entry)) {
            List<M3uCandidate> list = index.getByUserKey().get(name);
            if (list == null) {
                continue;
            }
            if (list.size() == 1) {
                return list.get(0);
            }
            // An entry without a parent folder cannot break a tie, and candidates with an empty
            // parent folder never count as being in it.
            if (list.size() > 1 && entry.getParent().length() > 0) {
                ArrayList<M3uCandidate> sameParent = new ArrayList<>();
                for (M3uCandidate candidate : list) {
                    if (candidate.getParentDirName().length() > 0 && kotlin.jvm.internal.Intrinsics.areEqual(candidate.getParentDirName(), entry.getParent())) {
                        sameParent.add(candidate);
                    }
                }
                if (sameParent.size() == 1) {
                    return sameParent.get(0);
                }
            }
        }
        return null;
    }

    private final M3uCandidate matchByArtistTitle(M3uEntry entry, TrackIndex index) {
        M3uParser m3uParser = M3uParser.INSTANCE;
        String artist = m3uParser.foldForSearch(entry.getArtist());
        String title = m3uParser.foldForSearch(entry.getTitle());
        // Both parts must be non-empty after folding, so entries lacking either artist or title
        // never match this way.
        if (artist.length() == 0 || title.length() == 0) {
            return null;
        }
        // Key layout must match TrackIndex: folded artist, one space, folded title.
        List<M3uCandidate> candidates = index.getByArtistTitle().get(artist + " " + title);
        if (candidates == null) {
            candidates = kotlin.collections.CollectionsKt.emptyList();
        }
        // Duration only narrows a tie; a single candidate is returned with no duration check.
        // Tracks within 3 seconds survive, e.g. an entry of 240 s keeps a 242500 ms track (242.5
        // s, off by 2.5) and drops a 244000 ms one; tracks with no or zero duration are dropped
        // here.
        if (entry.getDurationSec() != null && candidates.size() > 1) {
            Iterable<M3uCandidate> iterable = candidates;
            ArrayList arrayList = new ArrayList();
            for (M3uCandidate m3uCandidate : iterable) {
                Long durationMs = m3uCandidate.getDurationMs();
                double seconds = (durationMs != null ? durationMs.longValue() : 0L) / 1000.0d;
                if (seconds > 0.0d && Math.abs(seconds - entry.getDurationSec().doubleValue()) <= 3.0d) {
                    arrayList.add(m3uCandidate);
                }
            }
            candidates = arrayList;
        }
        // No candidate, or several left after the duration filter, gives no match.
        if (candidates.size() == 1) {
            return candidates.get(0);
        }
        return null;
    }

    private final String resolveEntryPath(String raw, String dir) {
        String path = kotlin.text.StringsKt.trim(raw).toString();
        if (kotlin.text.StringsKt.startsWith(path, "file://", true)) {
            String afterScheme = path.substring(7);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(afterScheme, "substring(...)");
            String decoded = decodeUriPath(afterScheme);
            if (decoded == null) {
                path = path.substring(7);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(path, "substring(...)");
            } else {
                path = decoded;
            }
        }
        // Backslashes become forward slashes before any check, so backslash-separated paths
        // resolve like slash-separated ones.
        String normalized = kotlin.text.StringsKt.replace(path, '\\', '/', false);
        if (normalized.length() == 0) {
            return null;
        }
        // Absolute paths map to a document id without using dir.
        if (kotlin.text.StringsKt.startsWith(normalized, "/", false)) {
            return DocumentUriResolver.INSTANCE.pathToId(normalized);
        }
        if (pathMatcher.matches(normalized)) {
            return null;
        }
        // Relative paths need dir; without it the entry cannot be resolved here.
        if (dir == null || dir.length() == 0) {
            return null;
        }
        return resolveRelativePath(dir, normalized);
    }

    private final String decodeUriPath(String encoded) {
        // Null means there was nothing to decode, so callers keep the original text.
        if (!kotlin.text.StringsKt.contains(encoded, '%', false)) {
            return null;
        }
        try {
            // '+' is escaped first because URLDecoder would otherwise turn it into a space:
            // "a%20b+c" decodes to "a b+c". Malformed escapes such as a trailing '%' raise
            // IllegalArgumentException and also give null.
            return URLDecoder.decode(kotlin.text.StringsKt.replace(encoded, "+", "%2B", false), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException unused) {
            return null;
        }
    }

    public final String uriScheme(String locationOrDocumentId) {
        String prefix;
        String trimmed = locationOrDocumentId != null ? kotlin.text.StringsKt.trim(locationOrDocumentId).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        int colon = kotlin.text.StringsKt.indexOf(trimmed, ':', 0, false);
        // For example "primary:Music/Lists/mix.m3u" gives "primary:Music/Lists" and
        // "primary:mix.m3u" gives "primary:"; null input, no colon, or a colon at index 0 gives
        // null.
        if (colon <= 0) {
            return null;
        }
        int lastSlash = trimmed.lastIndexOf('/');
        if (lastSlash > colon) {
            prefix = trimmed.substring(0, lastSlash);
        } else {
            prefix = trimmed.substring(0, colon + 1);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prefix, "substring(...)");
        return prefix;
    }

    public final List<String> entryPaths(M3uEntry entry, String dir) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "entry");
        if (entry.isUrl()) {
            return kotlin.collections.CollectionsKt.emptyList();
        }
        // The set keeps the raw form first and drops a decoded form identical to it, so at most
        // two paths are resolved.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(entry.getRaw());
        String decoded = decodeUriPath(entry.getRaw());
        if (decoded != null) {
            linkedHashSet.add(decoded);
        }
        ArrayList arrayList = new ArrayList(2);
        Iterator it = linkedHashSet.iterator();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            String resolved = resolveEntryPath((String) next, dir);
            if (resolved != null) {
                arrayList.add(resolved);
            }
        }
        return arrayList;
    }

    public final M3uCandidate matchEntry(M3uEntry entry, TrackIndex index, String dir) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "entry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(index, "index");
        if (entry.isUrl()) {
            // URL entries are looked up by their raw text among the indexed source URIs; no path
            // or name matching applies to them.
            M3uCandidate m3uCandidate = index.getBySourceName().get(entry.getRaw());
            if (m3uCandidate != null) {
                return m3uCandidate;
            }
        } else {
            Iterator<String> it = entryPaths(entry, dir).iterator();
            while (it.hasNext()) {
                // The first resolved path found among the indexed keys wins, raw form before
                // decoded.
                M3uCandidate m3uCandidate2 = index.getByKey().get(it.next());
                if (m3uCandidate2 != null) {
                    return m3uCandidate2;
                }
            }
            M3uCandidate byName = matchByName(entry, index);
            if (byName != null) {
                return byName;
            }
        }
        return matchByArtistTitle(entry, index);
    }

    public final M3uMatch matchAll(List<M3uEntry> entries, TrackIndex index, String dir) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entries, "entries");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(index, "index");
        ArrayList arrayList = new ArrayList();
        for (M3uEntry m3uEntry : entries) {
            M3uCandidate matched = matchEntry(m3uEntry, index, dir);
            if (matched != null) {
                arrayList.add(matched);
            }
        }
        // matched is the hit count and total the entry count; unmatched entries leave no gap in
        // the candidate list.
        return new M3uMatch(arrayList, arrayList.size(), entries.size());
    }

    // Applies a relative path to a "root:folder" id, handling "." and ".." segments.
    public final String resolveRelativePath(String dir, String rel) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dir, "dir");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rel, "");
        int colon = kotlin.text.StringsKt.indexOf(dir, ':', 0, false);
        // A dir with nothing before its colon, or no colon at all, cannot be resolved.
        if (colon <= 0) {
            return null;
        }
        String root = dir.substring(0, colon);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "substring(...)");
        String folder = dir.substring(colon + 1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(folder, "substring(...)");
        Iterable iterable = (Iterable) kotlin.text.StringsKt.split(folder, new char[]{}, false, 0);
        Collection arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        List segments = kotlin.collections.CollectionsKt.toMutableList(arrayList);
        for (String part : (List<String>) kotlin.text.StringsKt.split(kotlin.text.StringsKt.replace(rel, '\\', '/', false), new char[]{}, false, 0)) {
            // String switch on hash codes: 0, 46 and 1472 are the hash codes of "", "." and "..",
            // and equals confirms each, so other parts with a colliding hash still fall through
            // and are appended.
            int hashCode = part.hashCode();
            if (hashCode != 0) {
                if (hashCode != 46) {
                    if (hashCode == 1472 && part.equals("..")) {
                        // Climbing above the folder's top returns null rather than leaving the
                        // root.
                        if (segments.isEmpty()) {
                            return null;
                        }
                        segments.remove(segments.size() - 1);
                        continue;
                    }
                } else if (part.equals(".")) {
                    continue;
                }
            } else if (part.equals("")) {
                continue;
            }
            segments.add(part);
        }
        // A path that cancels out to no segments, meaning the root itself, gives null.
        if (segments.isEmpty()) {
            return null;
        }
        // Segments are joined with '/' behind the root and a colon, then normalized by
        // DocumentUriResolver.
        return "" + DocumentUriResolver.INSTANCE.normalize(root + ":" + kotlin.collections.CollectionsKt.joinToString(segments, "/", "", "", -1, "...", null));
    }
}
