package app.library;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentUriResolver {

    public static final DocumentUriResolver INSTANCE = new DocumentUriResolver();

    /**
     * Aliases of primary storage; each needs its trailing slash to match, so "/sdcard" alone is
     * not recognised.
     */
    private static final List<String> sdcardRoots = CollectionsKt.listOf(new String[]{"/sdcard/", "/storage/self/primary/", "/mnt/sdcard/", "/mnt/user/0/primary/"});

    /**
     * Matches a volume segment of two four-character alphanumeric groups joined by a dash, e.g.
     * "1A2B-3C4D".
     */
    private static final Regex volumeIdPattern = new Regex("^[0-9A-Za-z]{4}-[0-9A-Za-z]{4}$");

    private DocumentUriResolver() {
    }

    /**
     * Slashes are stripped from both ends; a volume root leaves an empty path and yields null.
     * Example: ("primary", "/Music/A.mp3/") gives "f:primary:music/a.mp3".
     */
    private final String buildFileId(String volume, String relativePath) {
        String trimmedPath = StringsKt.trim(relativePath, '/');
        return trimmedPath.length() == 0 ? null : "f:" + this.normalize(volume + ':' + trimmedPath);
    }

    /**
     * Returns null on malformed escapes such as "%zz"; UTF-8 is always available, so the checked
     * exception is only rethrown unchecked.
     */
    private final String decodePath(String encoded) {
        try {
            // a literal '+' must not be decoded to a space
            return URLDecoder.decode(StringsKt.replace(encoded, "+", "%2B", false), "UTF-8");
        } catch (IllegalArgumentException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    public final String getAuthority(String uri) {
        String trimmed;
        if (uri != null) {
            trimmed = StringsKt.trim(uri).toString();
        } else {
            trimmed = "";
        }

        if (!StringsKt.startsWith(trimmed, "content://", true)) {
            return null;
        }
        String afterScheme = trimmed.substring(10);
        String host = StringsKt.substringAfterLast(StringsKt.substringBefore(StringsKt.substringBefore(afterScheme, '/', afterScheme), '?', StringsKt.substringBefore(afterScheme, '/', afterScheme)), '@', StringsKt.substringBefore(StringsKt.substringBefore(afterScheme, '/', afterScheme), '?', StringsKt.substringBefore(afterScheme, '/', afterScheme)));
        String authority = host.toLowerCase(Locale.ROOT);
        if (authority.length() == 0) {
            return null;
        }
        return authority;
    }

    /**
     * A case-insensitive "home:" prefix is rewritten into the primary Documents folder:
     * "home:/Music/x" gives "primary:Documents/Music/x".
     */
    public final String normalizeDocumentId(String documentId) {
        return StringsKt.startsWith(documentId, "home:", true)
                ? "primary:Documents/" + StringsKt.trimStart(documentId.substring(5), '/')
                : documentId;
    }

    /**
     * Uses the last "/document/" so a tree URI like ".../tree/A/document/B" yields B; query and
     * fragment are cut before percent-decoding, and a blank result gives null.
     */
    public final String getDocumentId(String uri) {
        String trimmed;
        if (uri != null) {
            trimmed = StringsKt.trim(uri).toString();
        } else {
            trimmed = "";
        }

        if (!StringsKt.startsWith(trimmed, "content://", true)) {
            return null;
        }
        int index = StringsKt.lastIndexOf(trimmed, "/document/", StringsKt.getLastIndex(trimmed), false);
        if (index < 0) {
            return null;
        }
        // 10 is the length of "/document/".
        String encodedId = trimmed.substring(index + 10);
        String decodedId = this.decodePath(StringsKt.substringBefore(StringsKt.substringBefore(encodedId, '?', encodedId), '#', StringsKt.substringBefore(encodedId, '?', encodedId)));
        if (decodedId == null) {
            return null;
        }
        String documentId = StringsKt.trim(decodedId).toString();
        if (documentId.length() == 0) {
            return null;
        }
        return documentId;
    }

    public final String resolveUri(String uri) {
        String documentId = this.getDocumentId(uri);
        if (documentId == null) {
            return null;
        } else if (StringsKt.startsWith(documentId, "raw:", false)) {
            return this.pathToId(StringsKt.removePrefix(documentId, "raw:"));
        } else if (!Intrinsics.areEqual(this.getAuthority(uri), "com.android.externalstorage.documents")) {
            return null;
        } else {
            return this.externalDocumentId(documentId);
        }
    }

    /**
     * Example: "primary:Music/Song.mp3" gives "f:primary:music/song.mp3"; "primary:" and ":x" give
     * null because one side of the colon is empty.
     */
    public final String externalDocumentId(String documentId) {
        String trimmed;
        if (documentId != null) {
            trimmed = StringsKt.trim(documentId).toString();
        } else {
            trimmed = "";
        }

        String normalizedId = this.normalizeDocumentId(trimmed);
        int colon = StringsKt.indexOf(normalizedId, ':', 0, false);
        // needs both a volume before and a path after the colon
        if (colon > 0 && colon != normalizedId.length() - 1) {
            return "f:" + this.normalize(normalizedId);
        }
        return null;
    }

    /**
     * Backslashes become slashes and the path must be absolute. Aliases are tried first, then
     * "/storage/emulated/", then any "/storage/<volume>/"; the emulated check must precede the
     * generic one because "emulated" fails the volume pattern.
     */
    public final String pathToId(String path) {
        String normalizedPath;
        if (path != null) {
            normalizedPath = StringsKt.trim(StringsKt.replace(path, '\\', '/', false)).toString();
        } else {
            normalizedPath = "";
        }

        if (!StringsKt.startsWith(normalizedPath, "/", false)) {
            return null;
        }
        for (String root : sdcardRoots) {
            if (StringsKt.startsWith(normalizedPath, root, false)) {
                return this.buildFileId("primary", normalizedPath.substring(root.length()));
            }
        }

        if (StringsKt.startsWith(normalizedPath, "/storage/emulated/", false)) {
            // the first segment is the user id
            String rest = StringsKt.removePrefix(normalizedPath, "/storage/emulated/");
            // Example: "/storage/emulated/0/Music/a.mp3" leaves "0/Music/a.mp3", slash is 1,
            // giving "f:primary:music/a.mp3"; "/storage/emulated/0" has no slash and yields null.
            int slash = StringsKt.indexOf(rest, '/', 0, false);
            if (slash <= 0) {
                return null;
            }
            return this.buildFileId("primary", rest.substring(slash + 1));
        } else if (!StringsKt.startsWith(normalizedPath, "/storage/", false)) {
            return null;
        } else {
            String rest = StringsKt.removePrefix(normalizedPath, "/storage/");
            int slash = StringsKt.indexOf(rest, '/', 0, false);
            if (slash <= 0) {
                return null;
            }
            String volume = rest.substring(0, slash);
            // Volume names not shaped like the pattern give null.
            if (!volumeIdPattern.matches(volume)) {
                return null;
            }
            return this.buildFileId(volume, rest.substring(slash + 1));
        }
    }

    public final String fileUriToId(String uri) {
        String trimmed;
        if (uri != null) {
            trimmed = StringsKt.trim(uri).toString();
        } else {
            trimmed = "";
        }

        if (!StringsKt.startsWith(trimmed, "file://", true)) {
            return null;
        }
        String encodedPath = trimmed.substring(7);
        return this.pathToId(this.decodePath(encodedPath));
    }

    /**
     * A blank name gives null; the parent has backslashes converted and slashes trimmed, and the
     * volume is normalised. Example: ("External", "/Music/", "A.mp3") gives
     * "f:primary:music/a.mp3".
     */
    public final String buildChildId(String volume, String parentPath, String name) {
        String trimmedName;
        if (name != null) {
            trimmedName = StringsKt.trim(name).toString();
        } else {
            trimmedName = "";
        }

        if (trimmedName.length() == 0) {
            return null;
        }
        if (parentPath == null) {
            parentPath = "";
        }

        String parent = StringsKt.trim(StringsKt.replace(parentPath, '\\', '/', false), '/');
        String prefix;
        if (parent.length() != 0) {
            prefix = parent + '/';
        } else {
            prefix = "";
        }

        return "f:" + this.normalize(this.normalizeVolume(volume) + ':' + prefix + trimmedName);
    }

    public final String resolveAny(String uri) {
        String id = this.fileUriToId(uri);
        if (id == null) {
            id = this.resolveUri(uri);
        }

        return id;
    }

    /**
     * Only three authorities are recognised; any other, or no content scheme, gives null.
     */
    public final Long parseNumericId(String uri) {
        String trimmed;
        if (uri != null) {
            trimmed = StringsKt.trim(uri).toString();
        } else {
            trimmed = "";
        }

        String authority = this.getAuthority(trimmed);
        if (authority == null) {
            return null;
        }
        switch (authority) {
            case "media":
                return StringsKt.toLongOrNull(StringsKt.substringAfterLast(StringsKt.trimEnd(StringsKt.substringBefore(trimmed, '?', trimmed), '/'), '/', StringsKt.trimEnd(StringsKt.substringBefore(trimmed, '?', trimmed), '/')));
            case "com.android.providers.downloads.documents": {
                String documentId = this.getDocumentId(trimmed);
                // Only "msf:" ids count: "msf:123" gives 123, while a plain "123" gives null.
                if (documentId == null || !StringsKt.startsWith(documentId, "msf:", false)) {
                    return null;
                }
                return StringsKt.toLongOrNull(StringsKt.substringAfter(documentId, ':', documentId));
            }
            case "com.android.providers.media.documents": {
                String documentId = this.getDocumentId(trimmed);
                if (documentId == null) {
                    return null;
                }
                // The part after the first colon: "audio:42" gives 42; an id without a colon
                // yields "" and so null.
                return StringsKt.toLongOrNull(StringsKt.substringAfter(documentId, ':', ""));
            }
            default:
                return null;
        }
    }

    /**
     * NFC makes composed and decomposed accents compare equal, and the root-locale lowercase keeps
     * ids independent of the device language; the volume is lowercased too.
     */
    public final String normalize(String s) {
        String normalized = Normalizer.normalize(s, Normalizer.Form.NFC);
        return normalized.toLowerCase(Locale.ROOT);
    }

    public final String normalizeVolume(String volumeName) {
        String volume;
        if (volumeName != null) {
            volume = StringsKt.trim(volumeName).toString().toLowerCase(Locale.ROOT);
        } else {
            volume = "";
        }

        // Blank, "external" and "external_primary" (any case) all map to "primary".
        return volume.length() != 0 && !Intrinsics.areEqual(volume, "external") && !Intrinsics.areEqual(volume, "external_primary") ? volume : "primary";
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
