package app.net;

/**
 * The kind of enrichment work a job asks for, each with its string value.
 */
public enum EnrichKind {
    /**
     * getValue strings are distinct. COVERS_FORCE's value differs from its constant name.
     */
    COVERS("covers"),
    COVERS_FORCE("covers-all"),
    GENRES("genres"),
    REEXTRACT("reextract"),
    AUTO("auto");

    private final String value;

    EnrichKind(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
