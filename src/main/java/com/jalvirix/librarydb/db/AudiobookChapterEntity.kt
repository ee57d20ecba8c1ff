/*
 * Immutable record of one audiobook chapter, holding its ordering, title, optional source link and
 * time span, and the listener's saved position and completion flag.
 */
package com.jalvirix.librarydb.db

/**
 * Only id, bookId and title have no defaults, so every caller must supply them.
 */
data class AudiobookChapterEntity(
    val id: String,
    val bookId: String,
    val sourceChapterId: String? = null,
    val chapterNumber: Long = 0,
    val sourceOrder: Long = 0,
    val title: String,
    val sourceUrl: String? = null,
    val startMs: Long? = null,
    val endMs: Long? = null,
    val durationMs: Long = 0,
    val positionMs: Long = 0,
    val completed: Boolean = false,
    val readers: String? = null,
    val localDocumentId: String? = null,
    val extraJson: String? = null,
)
