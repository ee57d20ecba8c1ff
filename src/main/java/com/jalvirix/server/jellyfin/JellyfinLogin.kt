package com.jalvirix.server.jellyfin

import app.jellyfin.JellyfinProfile

/** Outcome of [JellyfinSyncProvider.authenticate]: the saved profile, or the error name for the page. */
sealed class JellyfinLogin {
    data class Accepted(val profile: JellyfinProfile) : JellyfinLogin()
    data class Rejected(val error: String) : JellyfinLogin()
}
