/*
 * Contract for reading artwork, file tags and chapters from URI strings.
 */
package app.audiobook;

import java.util.List;

public interface MetadataSource {
    String loadArtworkUri(String uri);

    AudiobookFileMeta readFileMeta(String uri);

    List chapters(String uri);
}
