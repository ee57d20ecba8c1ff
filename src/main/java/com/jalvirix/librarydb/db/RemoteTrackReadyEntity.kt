/*
 * Room table of track rows whose columns come from the embedded TrackEntity fields.
 */
package com.jalvirix.librarydb.db

import androidx.room.Embedded
import androidx.room.Entity

@Entity(tableName = "remote_track_ready")
data class RemoteTrackReadyEntity(@Embedded val track: TrackEntity)
