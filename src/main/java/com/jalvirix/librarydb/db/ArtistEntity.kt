package com.jalvirix.librarydb.db

/**
 * Artist row with display name, sort key, index letter and
 * track/album counters.
 */
data class ArtistEntity(
    val artistKey: String,
    val displayName: String,
    val artistSort: String,
    val letter: String,
    val trackCount: Int,
    val albumCount: Int
)
