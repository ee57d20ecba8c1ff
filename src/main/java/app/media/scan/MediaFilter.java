package app.media.scan;

import b9.q_2;
import f8.p_2;
import f8.t0_2;
import t8.l_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Filters for audio files and folders.
 */
public final class MediaFilter {

    private static final Set audioExtensions = t0_2.h(new String[]{"mp3", "m4a", "m4b", "aac", "alac", "flac", "ogg", "oga", "opus", "wav", "wave", "aif", "aiff", "aifc", "ape", "wv", "dsf", "dff", "wma", "mka", "webm", "weba", "mp4", "3gp", "amr", "mpc"});
    public static final MediaFilter INSTANCE = new MediaFilter();

    private MediaFilter() {
    }

    public final boolean hasAudioExtension(String name) {
        l_2.h(name, "name");
        int dotIndex = q_2.k0(name, '.', 0, false, 6, null);
        // A name with no dot, or one ending in a dot (e.g. "track."), has no extension and is
        // never audio.
        if (dotIndex < 0 || dotIndex == name.length() - 1) {
            return false;
        }
        Set set = audioExtensions;
        String extension = name.substring(dotIndex + 1);
        l_2.g(extension, "substring(...)");
        // Lower-casing with Locale.ROOT keeps matching independent of the device locale. For
        // example, "Song.FLAC" gives "flac", which is in the set.
        Locale locale = Locale.ROOT;
        l_2.g(locale, "ROOT");
        String lowerCase = extension.toLowerCase(locale);
        l_2.g(lowerCase, "toLowerCase(...)");
        return set.contains(lowerCase);
    }

    public final boolean isHidden(String name) {
        l_2.h(name, "name");
        return q_2.N(name, ".", false, 2, null);
    }

    public final boolean isIgnoredName(String name, boolean checkAndroid) {
        l_2.h(name, "name");
        return isHidden(name) || (checkAndroid && q_2.A(name, "Android", true));
    }

    public final boolean isMediaStoreExcluded(String relativePath, String documentId) {
        // When MediaStore gives no relative path, the parent is derived from the document id. If
        // that yields null too, isSystemPath treats it as "" and returns false.
        if (relativePath == null) {
            relativePath = getParentPath(documentId);
        }
        return isSystemPath(relativePath);
    }

    public final boolean isSystemPath(String path) {
        // A null path is handled as the empty string.
        String normalized = q_2.G(path == null ? "" : path, '\\', '/', false, 4, null);
        ArrayList segments = new ArrayList();
        for (Object segment : (Iterable) q_2.I0(normalized, new char[]{'/'}, false, 0, 6, null)) {
            // Empty segments are dropped, so leading, trailing or doubled slashes never produce a
            // segment to test.
            if (((String) segment).length() > 0) {
                segments.add(segment);
            }
        }
        String last = (String) p_2.b0(segments);
        if (last != null && q_2.A(last, "Android", true)) {
            return true;
        }
        // A path with no segments is never a system path.
        if (segments.isEmpty()) {
            return false;
        }
        Iterator it = segments.iterator();
        while (it.hasNext()) {
            if (INSTANCE.isHidden((String) it.next())) {
                return true;
            }
        }
        return false;
    }

    public final boolean isUnderSizeLimit(Long value, long limit) {
        // A limit of 0 or less disables the check. A null or non-positive value never counts as
        // under the limit. The comparison is strict: with limit 30000, 29999 is under and 30000 is
        // not.
        return limit > 0 && value != null && value.longValue() > 0 && value.longValue() < limit;
    }

    public final String getParentPath(String documentId) {
        String trimmed;
        if (documentId != null) {
            trimmed = q_2.b1(documentId).toString();
        } else {
            trimmed = null;
        }
        if (trimmed == null) {
            trimmed = "";
        }
        int colonIndex = q_2.e0(trimmed, ':', 0, false, 6, null);
        // No colon, or a colon at index 0, means no parent can be derived.
        if (colonIndex <= 0) {
            return null;
        }
        String afterColon = trimmed.substring(colonIndex + 1);
        l_2.g(afterColon, "substring(...)");
        String normalized = q_2.G(afterColon, '\\', '/', false, 4, null);
        int slashIndex = q_2.k0(normalized, '/', 0, false, 6, null);
        // A colon with no slash after it yields "" rather than null.
        if (slashIndex < 0) {
            return "";
        }
        String parent = normalized.substring(0, slashIndex + 1);
        l_2.g(parent, "substring(...)");
        return parent;
    }

    public final boolean shouldSkipItem(DiscoveredFile file, long limit) {
        l_2.h(file, "f");
        // The hidden-name, size and length checks apply to every source. The extension check
        // applies only to FOLDER files, and the system-path exclusion only to MEDIASTORE files.
        return isHidden(file.getName()) || file.getSize() <= 0 || isUnderSizeLimit(file.getDurationMs(), limit) || (file.getSource() == FileSource.FOLDER && !hasAudioExtension(file.getName())) || (file.getSource() == FileSource.MEDIASTORE && isMediaStoreExcluded(file.getRelativePath(), file.getDocumentId()));
    }

    public final boolean shouldSkipName(String name, long size) {
        l_2.h(name, "name");
        // A zero or negative size always skips, whatever the name.
        return isHidden(name) || size <= 0 || !hasAudioExtension(name);
    }

    public final boolean shouldSkipSample(MsStamp sample, long limit) {
        l_2.h(sample, "s");
        return isSystemPath(sample.getRelativePath()) || isHidden(sample.getName()) || sample.getSize() <= 0 || isUnderSizeLimit(sample.getDurationMs(), limit);
    }
}
