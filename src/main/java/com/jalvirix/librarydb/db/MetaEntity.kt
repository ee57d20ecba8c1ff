package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

// ------------------------------------------------------------------------
// Metadata (key-value)
// ------------------------------------------------------------------------

@Entity(tableName = "meta")
data class MetaEntity(
    @PrimaryKey val key: String,
    val value: Long,
)
