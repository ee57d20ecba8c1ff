package app.sync

/** A server playlist as staged for a sync: its id, name and the remote ids of its tracks in order. */
data class Playlist(val id: String, val name: String, val remoteTrackIds: List<String>)
