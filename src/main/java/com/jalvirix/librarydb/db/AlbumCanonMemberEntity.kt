package com.jalvirix.librarydb.db

/**
 * Maps an original [albumKey] to the canonical album key ([albumCanon]) it was folded into.
 */
data class AlbumCanonMemberEntity(
    val albumKey: String,
    val albumCanon: String
)
