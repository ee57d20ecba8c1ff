/*
 * Suspend thunk that requests an alphabeticalByName album list using counter.element as read at
 * invocation, so the caller can advance it between calls.
 */
package com.jalvirix.server.subsonic

import kotlin.jvm.internal.Ref

internal class AlbumListLambda(
    private val sync: SubsonicLibrarySync,
    private val counter: Ref.IntRef,
) : suspend () -> Any? {
    suspend fun invokeTyped() = sync.getClient().getAlbumList("alphabeticalByName", 500, counter.element, 90000L)

    override suspend fun invoke() = invokeTyped()
}
