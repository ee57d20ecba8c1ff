package com.apple.android.music.playback

/**
 * Stand-in for the Apple MusicKit SDK's catalog error constructor as MusicApiRequest calls it
 * (ApiError(kind, title, message)): the tree holds that error as CatalogError, which this builds.
 */
fun ApiError(errorType: CatalogItemKind, title: String, message: String): CatalogItemInfo =
    CatalogError(errorType, title, message)
