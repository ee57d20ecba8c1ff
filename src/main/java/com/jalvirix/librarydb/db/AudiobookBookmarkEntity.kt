/*
 * Immutable record of one saved playback position in a book's chapter, with a note and timestamps.
 */
package com.jalvirix.librarydb.db

data class AudiobookBookmarkEntity(
    val id: String,
    val bookId: String,
    val chapterId: String,
    val positionMs: Long = 0,
    val note: String = "",
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val extraJson: String? = null,
)
