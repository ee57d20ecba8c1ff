/*
 * Suspend thunk that fetches one album, by the captured albumId, through the sync's current
 * client.
 */
package com.jalvirix.server.subsonic

internal class FetchLambda(
    private val sync: SubsonicLibrarySync,
    private val albumId: String,
) : suspend () -> Any? {
    suspend fun invokeTyped() = sync.getClient().getAlbum(albumId, 90000L)

    override suspend fun invoke() = invokeTyped()
}
