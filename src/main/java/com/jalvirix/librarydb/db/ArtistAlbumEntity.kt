package com.jalvirix.librarydb.db

/**
 * Junction for album-artist membership (many-to-many).
 *
 * `albumCanon` stores the canonical album key.
 */
data class ArtistAlbumEntity(
    val artistKey: String,
    val albumCanon: String
)
