/*
 * Holds one picked audiobook file as eight immutable fields and builds it from a JSON object
 * through the single shared parser instance. Equality, hashing and the text form all cover every
 * field, so two records with the same uri but different persisted flags are distinct.
 */
package app.audiobook;

import org.json.JSONObject;

import java.util.Objects;

/**
 * A picked audiobook file: its uri, display name, mime type and size,
 * whether its permission is persisted, and the optional containing folder
 * id/name and document id.
 */
public final class PickedAudiobookFile {

    private final String uri;
    private final String name;
    private final String mime;
    private final long size;
    /**
     * From JSON this is true only for a boolean true value, so a string "true" or a number 1 gives
     * false.
     */
    private final boolean persisted;
    /**
     * These three fields are null when built from JSON whose value JsonUtils does not count as
     * truthy, and they are the only fields hashCode treats as nullable.
     */
    private final String parentId;
    private final String parentName;
    private final String documentId;

    public PickedAudiobookFile(
        String uri,
        String name,
        String mime,
        long size,
        boolean persisted,
        String parentId,
        String parentName,
        String documentId
    ) {
        this.uri = uri;
        this.name = name;
        this.mime = mime;
        this.size = size;
        this.persisted = persisted;
        this.parentId = parentId;
        this.parentName = parentName;
        this.documentId = documentId;
    }

    public String getUri() { return uri; }
    public String getName() { return name; }
    public String getParentId() { return parentId; }
    public String getParentName() { return parentName; }
    public boolean isPersisted() { return persisted; }
    public String getDocumentId() { return documentId; }

    /**
     * Builds a picked file from its JSON object: uri, name and mime as
     * strings, size as a long, persisted only when strictly true, and the
     * parent/document fields only when present.
     */
    public static final PickedFileParser parser = new PickedFileParser();

    /**
     * The private constructor makes the static parser the only instance.
     */
    public static final class PickedFileParser {
        private PickedFileParser() {
        }

        /**
         * Missing uri, name or mime keys become empty strings and a missing size becomes 0 through
         * org.json's opt defaults, so these fields are never null here. A present, truthy parent
         * or document value is passed through JsonUtils' string conversion rather than read with
         * optString.
         */
        public PickedAudiobookFile fromJson(JSONObject o) {
            return new PickedAudiobookFile(
                o.optString("uri"),
                o.optString("name"),
                o.optString("mime"),
                o.optLong("size"),
                java.util.Objects.equals(o.opt("persisted"), Boolean.TRUE),
                JsonUtils.INSTANCE.isTruthy(o.opt("parentId"))
                    ? JsonUtils.INSTANCE.toJsonString(o.opt("parentId")) : null,
                JsonUtils.INSTANCE.isTruthy(o.opt("parentName"))
                    ? JsonUtils.INSTANCE.toJsonString(o.opt("parentName")) : null,
                JsonUtils.INSTANCE.isTruthy(o.opt("documentId"))
                    ? JsonUtils.INSTANCE.toJsonString(o.opt("documentId")) : null);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PickedAudiobookFile)) return false;
        PickedAudiobookFile o = (PickedAudiobookFile) other;
        return Objects.equals(uri, o.uri)
            && Objects.equals(name, o.name)
            && Objects.equals(mime, o.mime)
            && size == o.size
            && persisted == o.persisted
            && Objects.equals(parentId, o.parentId)
            && Objects.equals(parentName, o.parentName)
            && Objects.equals(documentId, o.documentId);
    }

    @Override
    public int hashCode() {
        // uri, name and mime are dereferenced directly, so a record built by hand with any of them
        // null throws here. Fields are folded in the same order as equals, with each step
        // multiplying by 31.
        int result = ((((uri.hashCode() * 31 + name.hashCode()) * 31 + mime.hashCode()) * 31
            + Long.hashCode(size)) * 31 + Boolean.hashCode(persisted)) * 31;
        // A null parentId, parentName or documentId adds 0 before the next multiply.
        result = (result + (parentId == null ? 0 : parentId.hashCode())) * 31;
        result = (result + (parentName == null ? 0 : parentName.hashCode())) * 31;
        return result + (documentId != null ? documentId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PickedAudiobookFile(uri=" + uri + ", name=" + name + ", mime=" + mime + ", size=" + size
            + ", persisted=" + persisted + ", parentId=" + parentId + ", parentName=" + parentName
            + ", documentId=" + documentId + ")";
    }
}
