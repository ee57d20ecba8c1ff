package app.library3;

import app.media.scan.DocumentUris;

import kotlin.text.StringsKt;

import app.grouping.TrackSource;

/**
 * Parses legacy `mediastore:<volume>:<id>` references and turns a source with such a reference into
 * an external, document-backed entry.
 */
public final class MediaStoreMapper {

    public static final MediaStoreMapper INSTANCE = new MediaStoreMapper();

    private MediaStoreMapper() {}

    public final LegacyMsRef parseRef(String serverId) {
        // A null id is treated as an empty string, so the result is null instead of an exception.
        // Surrounding whitespace is ignored.
        String trim = serverId == null ? null : StringsKt.trim(serverId).toString();
        if (trim == null) {
            trim = "";
        }
        String s = trim;
        if (!StringsKt.startsWith(s, "mediastore:", false)) {
            return null;
        }
        // 11 is the length of the "mediastore:" prefix.
        String body = s.substring(11);
        int colon = StringsKt.indexOf(body, ':', 0, false);
        // This rejects both a missing colon (-1) and an empty volume name (0).
        if (colon <= 0) {
            return null;
        }
        String idPart = body.substring(colon + 1);
        // For example, "mediastore:external:42" gives body "external:42", colon 8, volume
        // "external" and id 42. "mediastore:a:b:3" fails because "b:3" is not a number.
        Long id = StringsKt.toLongOrNull(idPart);
        if (id != null) {
            // Zero and negative ids count as invalid, just like text that is not a number.
            if (id.longValue() <= 0) {
                id = null;
            }
            if (id != null) {
                long longValue = id.longValue();
                String volume = body.substring(0, colon);
                return new LegacyMsRef(volume, longValue);
            }
        }
        return null;
    }

    public final TrackSource toDocumentEntry(TrackSource src, LegacyMsRef ref, MediaLocation loc, String documentVolume) {
        // The location's volume wins unless it is blank. Otherwise the volume from the reference
        // is used.
        String volume = !StringsKt.isBlank(loc.getVolumeName()) ? loc.getVolumeName() : ref.getVolumeName();
        // An existing content://media/ uri is kept; otherwise one is built from the volume and id.
        String audioUri = src.getSourceUri();
        if (audioUri != null) {
            if (!StringsKt.startsWith(audioUri, "content://media/", false)) {
                audioUri = null;
            }
            // A null uri and a uri that is not a media uri both end up rebuilt from the sanitized
            // volume and the reference id.
            if (audioUri == null) {
                DocumentUris documentUris = DocumentUris.INSTANCE;
                audioUri = documentUris.audioContentUri(documentUris.sanitizeName(volume), ref.getId());
            }
        } else {
            DocumentUris documentUris = DocumentUris.INSTANCE;
            audioUri = documentUris.audioContentUri(documentUris.sanitizeName(volume), ref.getId());
        }
        // The document id comes from the document-tree volume, not from the MediaStore volume
        // chosen above.
        String documentId = DocumentUris.INSTANCE.buildDocumentId(documentVolume, loc.getRelativePath(), loc.getDisplayName());
        long mediaStoreId = ref.getId();
        // The values passed are "external", the audio uri, the document id, the display name,
        // "available", false and the MediaStore id. The two trailing integers go with this exact
        // argument order and must change if arguments are added or moved.
        return TrackSource.copyDefault(src, null, "external", null, null, null, null, null, null, null, null, null, null, null,
                audioUri, documentId, loc.getDisplayName(), null, null, null, null, null,
                "available", null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, false, null, null,
                null, null, null, null, mediaStoreId, null, -2154499, 393215, null);
    }
}
