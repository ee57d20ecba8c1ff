/*
 * Contract that turns a track or a file path into a KeyedUrl.
 */
package app.cache;

import com.jalvirix.librarydb.db.TrackEntity;

public interface CoverSource {
    KeyedUrl coverForTrack(TrackEntity track);

    KeyedUrl coverForPath(String path);
}
