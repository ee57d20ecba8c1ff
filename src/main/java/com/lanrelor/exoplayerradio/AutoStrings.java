package com.lanrelor.exoplayerradio;

import com.ixvitor.app.R;

/** The string resources of the browse tree's tabs and smart lists. */
final class AutoStrings {
    static final int albums = R.string.auto_albums;
    static final int artists = R.string.auto_artists;
    static final int playlists = R.string.auto_playlists;
    static final int songs = R.string.auto_songs;
    static final int recent = R.string.auto_recent;
    static final int mostPlayed = R.string.auto_most_played;
    static final int recentAdded = R.string.auto_recent_added;

    private AutoStrings() {
    }
}
