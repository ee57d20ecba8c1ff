package com.jalvirix.librarydb.db

// Per-track user data keyed by `userKey`: ratings, play statistics, origin snapshot and
// nullable tag overrides.
data class TrackUserEntity(
    val userKey: String,
    val rating: Int = 0,
    val favorite: Boolean = false,
    val playCount: Int = 0,
    val lastPlayedAt: Long = 0,
    val position: Long = 0,
    val skipCount: Int = 0,
    val lastSkippedAt: Long = 0,
    val updatedAt: Long = 0,
    // Origin snapshot.
    val originKind: String? = null,
    val matchKey: String? = null,
    val durationMs: Long? = null,
    // Tag overrides; null means not overridden.
    val titleOverride: String? = null,
    val artistOverride: String? = null,
    val albumArtistOverride: String? = null,
    val albumOverride: String? = null,
    val genreOverride: String? = null,
    val yearOverride: Int? = null,
    val trackNoOverride: Int? = null,
    val discNoOverride: Int? = null,
    val composerOverride: String? = null,
)
