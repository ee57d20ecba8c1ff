/*
 * Declares URI-keyed lookups of document info, file paths and track lists after a since value.
 */
package app.library;

import java.util.List;

public interface DocumentStore {
    kotlin.Pair<String, Long> queryDocument(String uri);

    TrackRef getDocumentInfo(String uri);

    String getFilePath(String uri);

    List<TrackRef> listSince(String uri, long since);
}
