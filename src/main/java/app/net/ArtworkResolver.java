/*
 * Interface that turns a query string into a string result and may throw IOException.
 */
package app.net;

import java.io.IOException;

public interface ArtworkResolver {
    String resolve(String query) throws IOException;
}
