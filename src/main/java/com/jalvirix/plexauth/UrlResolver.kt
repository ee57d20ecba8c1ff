package com.jalvirix.plexauth

import java.util.concurrent.CancellationException

/**
 * Chooses a reachable URL among a server's base URL and its connection candidates.
 */
class UrlResolver(
    private val api: PlexClient2,
    private val onLocalNetwork: () -> Boolean
) {
    /**
     * If the network check throws, the device is treated as on the local network.
     */
    private fun hasLocalNetwork(): Boolean = try { onLocalNetwork() } catch (_: Exception) { true }

    /**
     * An empty identifier on either side counts as a match.
     */
    private fun resolvedMatchesServer(resolved: PlexIdentity, server: PlexProfile): Boolean {
        return resolved.machineIdentifier.isEmpty() ||
            server.machineIdentifier.isEmpty() ||
            resolved.machineIdentifier == server.machineIdentifier
    }

    private class LocalNetworkFirstComparator : Comparator<String> {
        override fun compare(first: String, second: String): Int {
            val firstLocal = PlexDiscovery.INSTANCE.classify(first)?.isLocal == true
            val secondLocal = PlexDiscovery.INSTANCE.classify(second)?.isLocal == true
            // false sorts before true, so non-local addresses come first. The stable sort keeps
            // the original order within each group.
            return firstLocal.compareTo(secondLocal)
        }
    }

    /**
     * Returns the first candidate (the base URL, then the connection candidates; non-local
     * addresses first when off the local network) that verifies as this server and serves
     * its sections, or null if none does.
     */
    suspend fun resolveServerUrl(
        server: PlexProfile,
        sampleSectionId: String
    ): String? {
        val candidates = (listOf(server.baseUrl) + server.connectionCandidates)
            .map { it.trim().trim('/') }
            .filter { it.isNotEmpty() }
            .distinct()
        val ordered = if (hasLocalNetwork()) candidates
        else candidates.sortedWith(LocalNetworkFirstComparator())
        for (candidate in ordered) {
            try {
                val resolved = api.verifyServer(candidate, server.machineIdentifier)
                // Plain http candidates need both identifiers present and equal. Other schemes
                // also accept an empty identifier.
                if (resolved.isOk &&
                    resolvedMatchesServer(resolved, server) &&
                    (!candidate.startsWith("http:", ignoreCase = true) ||
                        server.machineIdentifier.isNotEmpty() &&
                        resolved.machineIdentifier == server.machineIdentifier)
                ) {
                    // If the section fetch throws, the candidate is skipped.
                    api.getArtists(SectionRequest(candidate, sampleSectionId, server.machineIdentifier))
                    return candidate
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than counted as a failed candidate.
                throw e
            } catch (_: Exception) {}
        }
        return null
    }

}
