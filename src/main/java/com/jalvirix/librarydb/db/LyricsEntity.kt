package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

// ------------------------------------------------------------------------
// Lyrics
// ------------------------------------------------------------------------

@Entity(tableName = "lyrics")
data class LyricsEntity(
    @PrimaryKey val userKey: String,
    val json: String,
    val userEdited: Boolean = false,
)
