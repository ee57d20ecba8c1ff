/*
 * Contract for fetching the bytes behind a URL with a byte limit; ImageCache passes maxImageBytes.
 */
package app.cache;

import java.io.IOException;

public interface Fetcher {
    byte[] fetch(String url, int maxBytes) throws IOException;
}
