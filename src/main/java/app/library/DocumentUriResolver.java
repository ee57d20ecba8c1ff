package app.library;

import b9.m_2;
import b9.q_2;

import f8.p_2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

import t8.l_2;

public final class DocumentUriResolver {

    public static final DocumentUriResolver INSTANCE = new DocumentUriResolver();

    /**
     * These roots are checked before the /storage/ branches and always map to the primary volume.
     */
    private static final List<String> sdcardRoots = p_2.m(new String[]{"/sdcard/", "/storage/self/primary/", "/mnt/sdcard/", "/mnt/user/0/primary/"});

    /**
     * Matches volume names like 1A2B-3C4D: four letters or digits, a hyphen, then four more.
     */
    private static final m_2 volumeIdPattern = new m_2("^[0-9A-Za-z]{4}-[0-9A-Za-z]{4}$");

    private DocumentUriResolver() {
    }

    /**
     * Returns null when no path is left, so a bare volume root yields no id.
     */
    private final String buildFileId(String volume, String relativePath) {
        String trimmedPath = q_2.c1(relativePath, '/');
        return trimmedPath.length() == 0 ? null : "f:" + this.normalize(volume + ':' + trimmedPath);
    }

    private final String decodePath(String encoded) {
        try {
            // a literal '+' must not be decoded to a space
            return URLDecoder.decode(q_2.H(encoded, "+", "%2B", false, 4, null), "UTF-8");
        } catch (IllegalArgumentException e) {
            // URLDecoder rejects malformed escapes such as a lone '%'; callers treat null as no
            // id.
            return null;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected; it is rethrown unchecked.
            throw sneakyThrow(e);
        }
    }

    public final String getAuthority(String uri) {
        String trimmed;
        if (uri != null) {
            trimmed = q_2.b1(uri).toString();
        } else {
            trimmed = "";
        }

        if (!q_2.L(trimmed, "content://", true)) {
            return null;
        }
        String afterScheme = trimmed.substring(10);
        String host = q_2.U0(q_2.X0(q_2.X0(afterScheme, '/', null, 2, null), '?', null, 2, null), '@', null, 2, null);
        // Locale.ROOT keeps lowercasing independent of the device locale; parseNumericId relies on
        // lowercase authorities.
        String authority = host.toLowerCase(Locale.ROOT);
        if (authority.length() == 0) {
            return null;
        }
        return authority;
    }

    public final String normalizeDocumentId(String documentId) {
        // 5 is the length of "home:"; these ids are rewritten under primary:Documents/.
        return q_2.L(documentId, "home:", true)
                ? "primary:Documents/" + q_2.f1(documentId.substring(5), '/')
                : documentId;
    }

    public final String getDocumentId(String uri) {
        String trimmed;
        if (uri != null) {
            trimmed = q_2.b1(uri).toString();
        } else {
            trimmed = "";
        }

        if (!q_2.L(trimmed, "content://", true)) {
            return null;
        }
        int index = q_2.l0(trimmed, "/document/", 0, false, 6, null);
        if (index < 0) {
            return null;
        }
        // 10 is the length of "/document/"; query and fragment are cut before decoding.
        String encodedId = trimmed.substring(index + 10);
        String decodedId = this.decodePath(q_2.X0(q_2.X0(encodedId, '?', null, 2, null), '#', null, 2, null));
        if (decodedId == null) {
            return null;
        }
        String documentId = q_2.b1(decodedId).toString();
        if (documentId.length() == 0) {
            return null;
        }
        return documentId;
    }

    public final String resolveUri(String uri) {
        String documentId = this.getDocumentId(uri);
        if (documentId == null) {
            return null;
        } else if (q_2.N(documentId, "raw:", false, 2, null)) {
            return this.pathToId(q_2.B0(documentId, "raw:"));
        } else if (!l_2.d(this.getAuthority(uri), "com.android.externalstorage.documents")) {
            return null;
        } else {
            return this.externalDocumentId(documentId);
        }
    }

    public final String externalDocumentId(String documentId) {
        String trimmed;
        if (documentId != null) {
            trimmed = q_2.b1(documentId).toString();
        } else {
            trimmed = "";
        }

        String normalizedId = this.normalizeDocumentId(trimmed);
        int colon = q_2.e0(normalizedId, ':', 0, false, 6, null);
        // needs both a volume before and a path after the colon
        if (colon > 0 && colon != normalizedId.length() - 1) {
            // For example "primary:Music/A.mp3" becomes "f:primary:music/a.mp3".
            return "f:" + this.normalize(normalizedId);
        }
        return null;
    }

    public final String pathToId(String path) {
        String normalizedPath;
        if (path != null) {
            normalizedPath = q_2.b1(q_2.G(path, '\\', '/', false, 4, null)).toString();
        } else {
            normalizedPath = "";
        }

        if (!q_2.N(normalizedPath, "/", false, 2, null)) {
            return null;
        }
        for (String root : sdcardRoots) {
            if (q_2.N(normalizedPath, root, false, 2, null)) {
                return this.buildFileId("primary", normalizedPath.substring(root.length()));
            }
        }

        if (q_2.N(normalizedPath, "/storage/emulated/", false, 2, null)) {
            // the first segment is the user id
            String rest = q_2.B0(normalizedPath, "/storage/emulated/");
            int slash = q_2.e0(rest, '/', 0, false, 6, null);
            // Null when the user id is empty or no slash follows it.
            if (slash <= 0) {
                return null;
            }
            // For example /storage/emulated/0/Music/a.mp3 gives "f:primary:music/a.mp3".
            return this.buildFileId("primary", rest.substring(slash + 1));
        } else if (!q_2.N(normalizedPath, "/storage/", false, 2, null)) {
            return null;
        } else {
            String rest = q_2.B0(normalizedPath, "/storage/");
            int slash = q_2.e0(rest, '/', 0, false, 6, null);
            if (slash <= 0) {
                return null;
            }
            String volume = rest.substring(0, slash);
            // Only volume-id shaped names are mapped; normalize lowercases the volume in the id.
            if (!volumeIdPattern.i(volume)) {
                return null;
            }
            return this.buildFileId(volume, rest.substring(slash + 1));
        }
    }

    public final String fileUriToId(String uri) {
        String trimmed;
        if (uri != null) {
            trimmed = q_2.b1(uri).toString();
        } else {
            trimmed = "";
        }

        if (!q_2.L(trimmed, "file://", true)) {
            return null;
        }
        String encodedPath = trimmed.substring(7);
        return this.pathToId(this.decodePath(encodedPath));
    }

    public final String buildChildId(String volume, String parentPath, String name) {
        String trimmedName;
        if (name != null) {
            trimmedName = q_2.b1(name).toString();
        } else {
            trimmedName = "";
        }

        if (trimmedName.length() == 0) {
            return null;
        }
        // A null or empty parent puts the name directly under the volume, e.g. "f:primary:a.mp3".
        if (parentPath == null) {
            parentPath = "";
        }

        String parent = q_2.c1(q_2.G(parentPath, '\\', '/', false, 4, null), '/');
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

    public final Long parseNumericId(String uri) {
        String trimmed;
        if (uri != null) {
            trimmed = q_2.b1(uri).toString();
        } else {
            trimmed = "";
        }

        String authority = this.getAuthority(trimmed);
        if (authority == null) {
            return null;
        }
        // Case labels must stay lowercase because getAuthority lowercases; the null check above
        // keeps the switch from throwing.
        switch (authority) {
            case "media":
                return q_2.u(q_2.U0(q_2.d1(q_2.X0(trimmed, '?', null, 2, null), '/'), '/', null, 2, null));
            case "com.android.providers.downloads.documents": {
                String documentId = this.getDocumentId(trimmed);
                if (documentId == null || !q_2.N(documentId, "msf:", false, 2, null)) {
                    return null;
                }
                return q_2.u(q_2.R0(documentId, ':', null, 2, null));
            }
            case "com.android.providers.media.documents": {
                String documentId = this.getDocumentId(trimmed);
                if (documentId == null) {
                    return null;
                }
                return q_2.u(q_2.P0(documentId, ':', ""));
            }
            default:
                return null;
        }
    }

    /**
     * NFC plus lowercasing makes names that differ only in composition or case yield the same id.
     */
    public final String normalize(String s) {
        String normalized = Normalizer.normalize(s, Normalizer.Form.NFC);
        return normalized.toLowerCase(Locale.ROOT);
    }

    public final String normalizeVolume(String volumeName) {
        String volume;
        if (volumeName != null) {
            volume = q_2.b1(volumeName).toString().toLowerCase(Locale.ROOT);
        } else {
            volume = "";
        }

        // Null, empty, "external" and "external_primary" all collapse to "primary".
        return volume.length() != 0 && !l_2.d(volume, "external") && !l_2.d(volume, "external_primary") ? volume : "primary";
    }

    /**
     * Lets a checked exception escape without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
