package artwork;

import android.net.Uri;

/** Finds the album art that lies beside an audio file, for tracks without an embedded picture. */
public interface UriResolver {
    /** The key shared by all tracks whose album art is the same, or null when there is none. */
    String albumKeyFor(String sourceUri);

    /** The album art's URI, or null when there is none. */
    Uri albumArtUriFor(String sourceUri);
}
