package com.jalvirix.librarydb.db

/**
 * Artwork record keyed by its hash, with the path to the stored image.
 */
data class ArtworkEntity(
    val hash: String,
    val path: String,
    val mime: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
