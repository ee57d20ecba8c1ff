/*
 * Builds storage document ids of the form volume:path/name and decides which library tree a given
 * id falls under. It also maps volume ids onto MediaStore audio content URIs and derives short
 * hashed file keys. findOwningLibrary calls isDescendantOf once per library and keeps the deepest
 * match. The class holds no state and is used through the INSTANCE singleton.
 */
package app.media.scan;

import app.grouping.MediaKeyResolver;
import app.library.DocumentUriResolver;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

// Document-id, volume and content-URI helpers for scanned files.
public final class DocumentUris {
    public static final DocumentUris INSTANCE = new DocumentUris();

    private DocumentUris() {
    }

    /**
     * The %02x conversion on a Byte prints its unsigned value as two lowercase digits, so -1
     * becomes "ff" and 10 becomes "0a".
     */
    private static CharSequence toHex(byte b) {
        return String.format("%02x", Byte.valueOf(b));
    }

    public final String buildDocumentId(String volume, String relativePath, String name) {
        // Backslashes become slashes before the outer slashes are trimmed, so a relative path of
        // "\Music\Album\" gives "Music/Album". With volume "primary" and name "a.mp3" the id is
        // "primary:Music/Album/a.mp3".
        String cleanPath = StringsKt.trim(StringsKt.replace(relativePath == null ? "" : relativePath, '\\', '/', false), '/');
        StringBuilder sb = new StringBuilder();
        sb.append(volume).append(":");
        // A null or empty path adds no separator, so a root-level file gets "primary:a.mp3" rather
        // than "primary:/a.mp3".
        sb.append(cleanPath.length() == 0 ? "" : cleanPath + "/");
        sb.append(name);
        return sb.toString();
    }

    public final boolean isDescendantOf(String parentTreeDocId, String childDocId) {
        // Trailing slashes on the parent are dropped, and both sides are lowercased with
        // Locale.ROOT so the match ignores case the same way in every locale.
        String parent = StringsKt.trimEnd(parentTreeDocId, '/');
        Locale locale = Locale.ROOT;
        String parentPrefixLower = parent.toLowerCase(locale);
        String childLower = childDocId.toLowerCase(locale);
        if (Intrinsics.areEqual(childLower, parentPrefixLower)) {
            return true;
        }
        // A parent ending in ':' is a volume root, so every id on that volume matches: "primary:"
        // covers "primary:Music/a.mp3".
        if (StringsKt.endsWith(parentPrefixLower, ":", false)) {
            return StringsKt.startsWith(childLower, parentPrefixLower, false);
        }
        // The added "/" stops sibling names with a shared prefix from matching: parent
        // "primary:Music" covers "primary:Music/a.mp3" but not "primary:Musicals/b.mp3".
        return StringsKt.startsWith(childLower, parentPrefixLower + "/", false);
    }

    public final LibraryRef findOwningLibrary(String docId, List<LibraryRef> libraries) {
        List<LibraryRef> candidates = new ArrayList<>();
        for (LibraryRef lib : libraries) {
            // Libraries without a tree document id can never own a document and are left out.
            if (lib.getTreeDocumentId() != null && isDescendantOf(lib.getTreeDocumentId(), docId)) {
                candidates.add(lib);
            }
        }
        // The deepest matching tree wins: the candidate with the longest tree document id.
        Iterator<LibraryRef> iterator = candidates.iterator();
        // An empty library list, or one where no tree contains the id, gives null.
        if (!iterator.hasNext()) {
            return null;
        }
        LibraryRef best = iterator.next();
        if (iterator.hasNext()) {
            int bestLength = best.getTreeDocumentId().length();
            do {
                LibraryRef next = iterator.next();
                int length = next.getTreeDocumentId().length();
                // The strict comparison means that among equally long tree ids the first one in
                // list order is kept.
                if (bestLength < length) {
                    best = next;
                    bestLength = length;
                }
            } while (iterator.hasNext());
        }
        return best;
    }

    public final String toMediaStoreVolume(String volumeId) {
        // Only "primary" is renamed to "external_primary"; every other volume id is used as
        // MediaStore's volume name unchanged.
        return Intrinsics.areEqual(volumeId, "primary") ? "external_primary" : volumeId;
    }

    public final String audioContentUri(String volumeId, long id) {
        return "content://media/" + toMediaStoreVolume(volumeId) + "/audio/media/" + id;
    }

    // Key for a descriptor: "f_" plus the hex of the first 12 bytes (96 bits)
    // of its SHA-256.
    public final String fileKeyOf(String descriptor) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = descriptor.getBytes(Charsets.UTF_8);
            byte[] hash = digest.digest(bytes);
            byte[] first12 = Arrays.copyOf(hash, 12);
            // A limit of -1 turns off truncation, so all 12 bytes appear and every key is "f_"
            // followed by 24 hex digits, 26 characters in all.
            return "f_" + ArraysKt.joinToString(first12, "", "", "", -1, "...", value -> toHex((Byte) value));
        } catch (Throwable thrown) {
            // Any failure, including a missing SHA-256 provider, is rethrown as the original
            // exception rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public final String sanitizeName(String name) {
        return DocumentUriResolver.INSTANCE.normalizeVolume(name);
    }

    public final String volumeNameOf(String docId) {
        String trimmed = docId == null ? null : StringsKt.trim(docId).toString();
        String id = trimmed == null ? "" : trimmed;
        // An id with no ':' or with ':' as its first character has no volume part and gives null,
        // and a null id is treated as empty.
        return StringsKt.indexOf(id, ':', 0, false) <= 0 ? null : MediaKeyResolver.instance.extractScheme(MediaKeyResolver.instance.normalizeDocumentId(id));
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
