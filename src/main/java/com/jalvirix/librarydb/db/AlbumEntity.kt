package com.jalvirix.librarydb.db

/**
 * Album row with display, sort and summary fields.
 *
 * `coverTrackId` is a representative track for the album's artwork.
 */
data class AlbumEntity(
    val albumKey: String,
    val title: String,
    val titleKey: String,
    val displayArtist: String,
    val multipleArtists: Boolean = false,
    val year: Int? = null,
    val trackCount: Int,
    val durationMs: Long,
    val coverTrackId: String? = null,
    val artistSort: String,
    val titleSort: String,
    val titleLetter: String,
    val firstAddedAt: Long? = null
)
