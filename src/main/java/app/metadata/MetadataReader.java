package app.metadata;

import kotlin.jvm.functions.Function0;

/** Reads the tags, audio properties and, when asked, the embedded picture of an open audio file. */
public interface MetadataReader {
    /** fd gives a new descriptor of the file on each call; the reader owns and closes it. */
    MetadataResult readMetadata(Function0<Integer> fd, boolean wantArtwork);
}
