/*
 * Enumerates three browse modes, OFF, SONGS and ALBUMS, with no further behavior.
 */
package app.playback;

public enum BrowseMode { OFF, SONGS, ALBUMS }
