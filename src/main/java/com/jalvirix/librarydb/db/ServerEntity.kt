package com.jalvirix.librarydb.db

// An external library source that tracks can be pulled from.
data class ServerEntity(
    val id: String,
    val provider: String,
    val name: String? = null,
    val baseUrl: String? = null,
    val configJson: String? = null,
    val createdAt: Long = 0,
)
