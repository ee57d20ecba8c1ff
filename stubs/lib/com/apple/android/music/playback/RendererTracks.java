package com.apple.android.music.playback;

/**
 * Stand-in for the track groups of one renderer in the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): the groups, each a list of formats.
 */
public final class RendererTracks {
    public final Group[] groups;

    public RendererTracks(Group... groups) {
        this.groups = groups;
    }

    /** One group of tracks: its formats and their count. */
    public static final class Group {
        public final Format[] formats;
        public final int length;

        public Group(Format... formats) {
            this.formats = formats;
            this.length = formats.length;
        }
    }
}
