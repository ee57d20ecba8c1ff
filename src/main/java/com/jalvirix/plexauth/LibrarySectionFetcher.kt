package com.jalvirix.plexauth

class LibrarySectionFetcher(
    private val api: PlexClient2,
    private val failover: UrlResolver,
    private val onLocalNetwork: () -> Boolean
) {
    /**
     * Runs [subCallback] against the first server token in [serverIds] that works.
     *
     * When local-network connections are allowed, the server's base URL is probed first
     * by fetching its sections (counted as failed when it is a local address and the device
     * is off the local network); on a non-auth failure a URL is resolved through [failover]
     * and probed instead. Auth failures move on to the next token, any other failure is
     * rethrown, and the last auth failure is thrown once every token has been tried.
     */
    suspend fun <T> fetchLibrarySections(
        server: PlexProfile,
        serverIds: List<String>,
        allowLocalNetworkConnections: Boolean,
        subCallback: suspend (ServerTarget) -> T
    ): T {
        // Holds the most recent failure so the last auth error can be rethrown once every token
        // has failed.
        var lastFailure: PlexError? = null
        serverIds.forEachIndexed { index, serverId ->
            try {
                var target = server.baseUrl
                if (allowLocalNetworkConnections) {
                    // If the network check itself throws, the device is treated as on the local
                    // network.
                    val usable = try { onLocalNetwork() } catch (_: Exception) { true }
                    try {
                        // Off the local network, a local base URL is failed up front with status
                        // 0, a non-auth error, so failover is tried instead.
                        val localBase = !usable && PlexDiscovery.INSTANCE.classify(server.baseUrl)?.isLocal == true
                        if (localBase) throw PlexError("Plex network request failed", 0, "Plex Media Server", "/library/sections")
                        api.getArtists(SectionRequest(target, serverId, server.machineIdentifier))
                    } catch (error: PlexError) {
                        // Auth errors skip failover and move on to the next token.
                        if (error.isAuthError()) throw error
                        target = failover.resolveServerUrl(server, serverId) ?: throw error
                        api.getArtists(SectionRequest(target, serverId, server.machineIdentifier))
                    }
                }
                // When local connections are off, the base URL is used without probing. isRemote
                // is set only when the target differs from the base URL, ignoring slashes.
                return subCallback(ServerTarget(serverId, index, target, target.trim('/') != server.baseUrl.trim('/')))
            } catch (error: PlexError) {
                lastFailure = error
                // Auth errors, including ones from subCallback, try the next token. Other errors
                // stop the loop.
                if (!error.isAuthError()) throw error
            }
        }
        // An empty serverIds list ends here with a 401.
        throw lastFailure ?: PlexError("missing_server_token", 401, "Plex Media Server")
    }

    class ServerTarget(
        val token: String,
        val index: Int,
        val baseUrl: String,
        val isRemote: Boolean
    )
}
