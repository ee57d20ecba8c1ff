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
    private static final b9.Regex pathMatcher = new b9.Regex("");

    private PlaylistMatcher() {
    }

    private final List<String> candidateNames(M3uEntry entry) {
        if (entry.getBase().length() == 0) {
            return f8.CollectionsKt.j();
        }
        String decoded = decodeUriPath(entry.getRaw());
        String fileKey = decoded != null ? M3uParser.INSTANCE.fileKey(decoded) : null;
        if (fileKey == null || fileKey.length() <= 0 || t8.Intrinsics.d(fileKey, entry.getBase())) {
            return f8.CollectionsKt.d(entry.getBase());
        }
        return f8.CollectionsKt.m(entry.getBase(), fileKey);
    }

    // A name shared by several tracks is only accepted when exactly one sits in the entry's parent folder.
    private final M3uCandidate matchByName(M3uEntry entry, TrackIndex index) {
        for (String name : candidateNames(entry)) {
            List<M3uCandidate> list = index.getByUserKey().get(name);
            if (list == null) {
                continue;
            }
            if (list.size() == 1) {
                return list.get(0);
            }
            if (list.size() > 1 && entry.getParent().length() > 0) {
                ArrayList<M3uCandidate> sameParent = new ArrayList<>();
                for (M3uCandidate candidate : list) {
                    if (candidate.getParentDirName().length() > 0 && t8.Intrinsics.d(candidate.getParentDirName(), entry.getParent())) {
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
        if (artist.length() == 0 || title.length() == 0) {
            return null;
        }
        List<M3uCandidate> candidates = index.getByArtistTitle().get(artist + " " + title);
        if (candidates == null) {
            candidates = f8.CollectionsKt.j();
        }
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
        if (candidates.size() == 1) {
            return candidates.get(0);
        }
        return null;
    }

    private final String resolveEntryPath(String raw, String dir) {
        String path = b9.StringsKt.b1(raw).toString();
        if (b9.StringsKt.L(path, "file://", true)) {
            String afterScheme = path.substring(7);
            t8.Intrinsics.g(afterScheme, "substring(...)");
            String decoded = decodeUriPath(afterScheme);
            if (decoded == null) {
                path = path.substring(7);
                t8.Intrinsics.g(path, "substring(...)");
            } else {
                path = decoded;
            }
        }
        String normalized = b9.StringsKt.G(path, '\\', '/', false, 4, null);
        if (normalized.length() == 0) {
            return null;
        }
        if (b9.StringsKt.N(normalized, "/", false, 2, null)) {
            return DocumentUriResolver.INSTANCE.pathToId(normalized);
        }
        if (pathMatcher.i(normalized)) {
            return null;
        }
        if (dir == null || dir.length() == 0) {
            return null;
        }
        return resolveRelativePath(dir, normalized);
    }

    private final String decodeUriPath(String encoded) {
        if (!b9.StringsKt.S(encoded, '%', false, 2, null)) {
            return null;
        }
        try {
            return URLDecoder.decode(b9.StringsKt.H(encoded, "+", "", false, 4, null), "UTF-8");
        } catch (IllegalArgumentException unused) {
            return null;
        }
    }

    public final String uriScheme(String locationOrDocumentId) {
        String prefix;
        String trimmed = locationOrDocumentId != null ? b9.StringsKt.b1(locationOrDocumentId).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        int colon = b9.StringsKt.e0(trimmed, ':', 0, false, 6, null);
        if (colon <= 0) {
            return null;
        }
        int lastSlash = b9.StringsKt.k0(trimmed, '/', 0, false, 6, null);
        if (lastSlash > colon) {
            prefix = trimmed.substring(0, lastSlash);
        } else {
            prefix = trimmed.substring(0, colon + 1);
        }
        t8.Intrinsics.g(prefix, "substring(...)");
        return prefix;
    }

    public final List<String> entryPaths(M3uEntry entry, String dir) {
        t8.Intrinsics.h(entry, "entry");
        if (entry.isUrl()) {
            return f8.CollectionsKt.j();
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(entry.getRaw());
        String decoded = decodeUriPath(entry.getRaw());
        if (decoded != null) {
            linkedHashSet.add(decoded);
        }
        ArrayList arrayList = new ArrayList(2);
        Iterator it = linkedHashSet.iterator();
        t8.Intrinsics.g(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            t8.Intrinsics.g(next, "next(...)");
            String resolved = resolveEntryPath((String) next, dir);
            if (resolved != null) {
                arrayList.add(resolved);
            }
        }
        return arrayList;
    }

    public final M3uCandidate matchEntry(M3uEntry entry, TrackIndex index, String dir) {
        t8.Intrinsics.h(entry, "entry");
        t8.Intrinsics.h(index, "index");
        if (entry.isUrl()) {
            M3uCandidate m3uCandidate = index.getBySourceName().get(entry.getRaw());
            if (m3uCandidate != null) {
                return m3uCandidate;
            }
        } else {
            Iterator<String> it = entryPaths(entry, dir).iterator();
            while (it.hasNext()) {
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
        t8.Intrinsics.h(entries, "entries");
        t8.Intrinsics.h(index, "index");
        ArrayList arrayList = new ArrayList();
        for (M3uEntry m3uEntry : entries) {
            M3uCandidate matched = matchEntry(m3uEntry, index, dir);
            if (matched != null) {
                arrayList.add(matched);
            }
        }
        return new M3uMatch(arrayList, arrayList.size(), entries.size());
    }

    // Applies a relative path to a "root:folder" id, handling "." and ".." segments.
    public final String resolveRelativePath(String dir, String rel) {
        t8.Intrinsics.h(dir, "dir");
        t8.Intrinsics.h(rel, "");
        int colon = b9.StringsKt.e0(dir, ':', 0, false, 6, null);
        if (colon <= 0) {
            return null;
        }
        String root = dir.substring(0, colon);
        t8.Intrinsics.g(root, "substring(...)");
        String folder = dir.substring(colon + 1);
        t8.Intrinsics.g(folder, "substring(...)");
        Iterable iterable = (Iterable) b9.StringsKt.I0(folder, new char[]{}, false, 0, 6, null);
        Collection arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        List segments = f8.CollectionsKt.C0(arrayList);
        for (String part : (List<String>) b9.StringsKt.I0(b9.StringsKt.G(rel, '\\', '/', false, 4, null), new char[]{}, false, 0, 6, null)) {
            int hashCode = part.hashCode();
            if (hashCode != 0) {
                if (hashCode != 46) {
                    if (hashCode == 1472 && part.equals("..")) {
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
        if (segments.isEmpty()) {
            return null;
        }
        return "" + DocumentUriResolver.INSTANCE.normalize3(root + ":" + f8.CollectionsKt.h0(segments, "/", null, null, 0, null, null, 62, null));
    }
}
