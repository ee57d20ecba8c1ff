package app.library;

import java.util.List;

public interface DocumentStore {
    e8.i_2 queryDocument(String uri);

    TrackRef getDocumentInfo(String uri);

    String getFilePath(String uri);

    /**
     * All lookups are keyed by the URI string as given.
     */
    List listSince(String uri, long since);
}
