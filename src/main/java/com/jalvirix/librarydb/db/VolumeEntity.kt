/*
 * Holds one volume row: id, label, removable flag, state and last-seen time.
 */
package com.jalvirix.librarydb.db

data class VolumeEntity(
    val id: String,
    val label: String? = null,
    val removable: Boolean = false,
    val state: String = "mounted",
    val lastSeenAt: Long = 0,
    val msVersion: String? = null,
    val msGeneration: Long? = null,
)
