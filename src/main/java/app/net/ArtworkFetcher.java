package app.net;

import java.io.IOException;

/**
 * Callers must handle both a null result and a thrown IOException.
 */
public interface ArtworkFetcher {
    /**
     * Fetches the image at the given URL and returns a reference to the stored copy, or null
     * if nothing usable was fetched.
     */
    String fetch(String url) throws IOException;
}
