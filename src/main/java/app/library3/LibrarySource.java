package app.library3;

import java.util.Collection;
import java.util.Map;

/** A source of library data consulted when importing. */
public interface LibrarySource {

    /** Maps the given keys for an origin to identities. */
    Map<String, String> lookup(String origin, Collection<String> keys);

    /** Whether the source can be read. */
    boolean available();

    /** A uri for the given user key, or null. */
    String resolveUri(String userKey);

}
