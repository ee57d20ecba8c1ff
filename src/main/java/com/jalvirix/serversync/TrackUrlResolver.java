/*
 * Contract a server provider implements to build the URLs a track needs: library listing,
 * streaming, download and artwork, plus a check of whether a library entry can be played. The
 * default methods route playback to the download URL and the stream-or-default variant to the
 * stream URL, and resolveRef returns null unless overridden.
 */
package com.jalvirix.serversync;

import android.content.Context;

import com.jalvirix.librarydb.db.TrackEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public interface TrackUrlResolver {
    String buildLibraryUrl(Context context, JSONObject auth);

    String buildStreamUrl(TrackEntity t, ReadyServer r, Cancellable net) throws UnsupportedEncodingException;

    String buildDownloadUrl(TrackEntity t, ReadyServer r);

    /** Defaults to [buildDownloadUrl]. */
    default String buildPlaybackUrl(TrackEntity t, ReadyServer r) {
        return buildDownloadUrl(t, r);
    }

    boolean isPlayable(JSONObject entry);

    /** Defaults to [buildStreamUrl]. */
    default String buildStreamUrlOrDefault(TrackEntity t, ReadyServer r, Cancellable net)
            throws UnsupportedEncodingException {
        return buildStreamUrl(t, r, net);
    }

    default String resolveRef(String ref, ReadyServer r) {
        return null;
    }

    String buildArtworkUrl(TrackEntity t, ReadyServer r, Cancellable net) throws UnsupportedEncodingException;
}
