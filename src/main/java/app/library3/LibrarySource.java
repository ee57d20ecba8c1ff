package app.library3;

import java.util.Collection;
import java.util.Map;

/** A source of library data consulted when importing. */
public interface LibrarySource {

    /** Maps the given MediaStore ids of a volume to their locations; null when the volume can't be read. */
    Map<Long, MediaLocation> lookup(String volumeName, Collection<Long> ids);

    /** Whether the source can be read. */
    boolean available();

    /** The document-tree volume for a MediaStore volume name. */
    String resolveUri(String volumeName);

}
