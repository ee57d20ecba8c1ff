package com.jalvirix.plexauth

import org.json.JSONArray
import org.json.JSONObject

/** A small Plex library and account for the stand-ins in stubs/servers/standins. */
object PlexFixtures {
    /**
     * PlexSyncTest and PlexAuthPluginTest check results against these ids and tokens.
     */
    const val MACHINE = "pms-machine-1"
    const val SERVER_TOKEN = "server-token-1"
    const val ACCOUNT_TOKEN = "account-token-1"

    /**
     * One track's metadata: key sets its ids, title, index and duration (180000 + key ms), and
     * section sets the library it belongs to. Its part key carries a token query, which
     * PlexSyncTest expects to be gone after a sync.
     */
    fun track(key: Int, section: String = "1"): JSONObject = JSONObject()
        .put("ratingKey", "$key").put("key", "/library/metadata/$key").put("type", "track")
        .put("title", "Song $key").put("grandparentTitle", "Artist").put("parentTitle", "Album")
        .put("parentRatingKey", "90").put("index", key).put("parentIndex", 1).put("duration", 180_000 + key)
        .put("userRating", 8).put("addedAt", 1_700_000_000).put("librarySectionID", section)
        .put("Genre", JSONArray().put(JSONObject().put("tag", "Rock")))
        .put("Media", JSONArray().put(JSONObject().put("audioCodec", "flac").put("container", "flac").put("bitrate", 900)
            .put("Part", JSONArray().put(JSONObject().put("key", "/library/parts/$key/file.flac?X-Plex-Token=secret")))))

    /** Five music tracks in section 1, one in a photo section, and a playlist of two. */
    fun library(): String = JSONObject()
        .put("machineIdentifier", MACHINE).put("token", SERVER_TOKEN)
        .put("sections", JSONArray()
            .put(JSONObject().put("key", "1").put("type", "artist").put("title", "Music").put("uuid", "u1").put("updatedAt", 5))
            .put(JSONObject().put("key", "2").put("type", "photo").put("title", "Photos")))
        .put("tracks", JSONArray().apply { (1..5).forEach { put(track(it)) }; put(track(6, "2")) })
        .put("playlists", JSONArray().put(JSONObject().put("ratingKey", "70").put("title", "Mix").put("updatedAt", 9)
            .put("items", JSONArray().put("2").put("4"))))
        .toString()

    /** The account, owning the media server at [serverUrl]; [answer] settles PINs on their first poll. */
    fun account(serverUrl: String, answer: String? = null): String = JSONObject()
        .put("token", ACCOUNT_TOKEN).put("user", JSONObject().put("username", "listener"))
        .apply { if (answer != null) put("answer", answer) }
        .put("resources", JSONArray().put(JSONObject().put("name", "Home").put("provides", "server")
            .put("clientIdentifier", MACHINE).put("owned", true).put("accessToken", SERVER_TOKEN)
            .put("connections", JSONArray().put(JSONObject().put("uri", serverUrl).put("protocol", "http")
                .put("address", "127.0.0.1").put("port", serverUrl.substringAfterLast(':').toInt()).put("local", true).put("relay", false)))))
        .toString()
}
