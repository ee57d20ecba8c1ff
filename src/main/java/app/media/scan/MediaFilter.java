/*
 * Decides which files and folders a scan keeps, through stateless checks on a singleton whose only
 * shared data is a fixed set of lowercase audio extensions. The three shouldSkip methods each
 * combine the smaller checks: hidden names, non-positive sizes, durations under a limit, a missing
 * audio extension, and system paths (a leading Android folder or any dot-folder). MediaStore
 * entries that lack a relative path get one derived from their document id through getParentPath
 * before the path check.
 */
package app.media.scan;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Filters for audio files and folders.
 */
public final class MediaFilter {

    /**
     * Entries must stay lowercase, because hasAudioExtension lowercases the extension before the
     * lookup, so an uppercase entry would never match.
     */
    private static final Set audioExtensions = SetsKt.setOf(new String[]{"mp3", "m4a", "m4b", "aac", "alac", "flac", "ogg", "oga", "opus", "wav", "wave", "aif", "aiff", "aifc", "ape", "wv", "dsf", "dff", "wma", "mka", "webm", "weba", "mp4", "3gp", "amr", "mpc"});
    public static final MediaFilter INSTANCE = new MediaFilter();

    private MediaFilter() {
    }

    public final boolean hasAudioExtension(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Takes the last dot, so "a.b.mp3" yields "mp3".
        int dotIndex = StringsKt.lastIndexOf(name, '.', StringsKt.getLastIndex(name), false);
        // A name with no dot, or with a trailing dot such as "track.", has no extension. A leading
        // dot still counts, so ".mp3" passes here and only isHidden rejects it.
        if (dotIndex < 0 || dotIndex == name.length() - 1) {
            return false;
        }
        Set set = audioExtensions;
        String extension = name.substring(dotIndex + 1);
        Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        // Locale.ROOT keeps the case folding independent of the device's default locale.
        String lowerCase = extension.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return set.contains(lowerCase);
    }

    public final boolean isHidden(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return StringsKt.startsWith(name, ".", false);
    }

    public final boolean isIgnoredName(String name, boolean checkAndroid) {
        Intrinsics.checkNotNullParameter(name, "name");
        return isHidden(name) || (checkAndroid && StringsKt.equals(name, "Android", true));
    }

    public final boolean isMediaStoreExcluded(String relativePath, String documentId) {
        if (relativePath == null) {
            relativePath = getParentPath(documentId);
        }
        return isSystemPath(relativePath);
    }

    public final boolean isSystemPath(String path) {
        // A null path is treated as empty, and backslashes become slashes so both separators split
        // alike.
        String normalized = StringsKt.replace(path == null ? "" : path, '\\', '/', false);
        ArrayList segments = new ArrayList();
        // Empty segments are dropped, so "/Android//x" gives [Android, x].
        for (Object segment : (Iterable) StringsKt.split(normalized, new char[]{'/'}, false, 0)) {
            if (((String) segment).length() > 0) {
                segments.add(segment);
            }
        }
        // Only the first non-empty segment is tested against "Android" (ignoring case), so
        // "Music/Android/" is not excluded by this rule.
        String last = (String) CollectionsKt.firstOrNull(segments);
        if (last != null && StringsKt.equals(last, "Android", true)) {
            return true;
        }
        if (segments.isEmpty()) {
            return false;
        }
        // Any dot-prefixed segment at any depth marks the path as excluded, for example
        // "Music/.trash/".
        Iterator it = segments.iterator();
        while (it.hasNext()) {
            if (INSTANCE.isHidden((String) it.next())) {
                return true;
            }
        }
        return false;
    }

    public final boolean isUnderSizeLimit(Long value, long limit) {
        // True only for a positive value strictly below a positive limit: with limit 30000, 12000
        // is true, while 30000, 0, null, or any value with limit 0 is false.
        return limit > 0 && value != null && value.longValue() > 0 && value.longValue() < limit;
    }

    public final String getParentPath(String documentId) {
        String trimmed;
        if (documentId != null) {
            trimmed = StringsKt.trim(documentId).toString();
        } else {
            trimmed = null;
        }
        if (trimmed == null) {
            trimmed = "";
        }
        int colonIndex = StringsKt.indexOf(trimmed, ':', 0, false);
        // No colon, or a colon at index 0 as in ":a/b", returns null, which isSystemPath then
        // reads as an empty, non-excluded path.
        if (colonIndex <= 0) {
            return null;
        }
        String afterColon = trimmed.substring(colonIndex + 1);
        Intrinsics.checkNotNullExpressionValue(afterColon, "substring(...)");
        String normalized = StringsKt.replace(afterColon, '\\', '/', false);
        int slashIndex = StringsKt.lastIndexOf(normalized, '/', StringsKt.getLastIndex(normalized), false);
        // An id with no slash after the colon, such as "primary:song.mp3", lies at the root and
        // gives "".
        if (slashIndex < 0) {
            return "";
        }
        // Keeps the trailing slash: "primary:Music/Album/01.mp3" gives "Music/Album/".
        String parent = normalized.substring(0, slashIndex + 1);
        Intrinsics.checkNotNullExpressionValue(parent, "substring(...)");
        return parent;
    }

    public final boolean shouldSkipItem(DiscoveredFile file, long limit) {
        Intrinsics.checkNotNullParameter(file, "f");
        // Checks short-circuit left to right. The extension test applies only to FOLDER sources
        // and the system-path test only to MEDIASTORE sources.
        return isHidden(file.getName()) || file.getSize() <= 0 || isUnderSizeLimit(file.getDurationMs(), limit) || (file.getSource() == FileSource.FOLDER && !hasAudioExtension(file.getName())) || (file.getSource() == FileSource.MEDIASTORE && isMediaStoreExcluded(file.getRelativePath(), file.getDocumentId()));
    }

    public final boolean shouldSkipName(String name, long size) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Unlike the other two skip checks, this one has no duration or path test.
        return isHidden(name) || size <= 0 || !hasAudioExtension(name);
    }

    public final boolean shouldSkipSample(MsStamp sample, long limit) {
        Intrinsics.checkNotNullParameter(sample, "s");
        // No extension test here, and the path is checked before the name.
        return isSystemPath(sample.getRelativePath()) || isHidden(sample.getName()) || sample.getSize() <= 0 || isUnderSizeLimit(sample.getDurationMs(), limit);
    }
}
