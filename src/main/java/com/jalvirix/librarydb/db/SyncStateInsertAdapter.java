/*
 * Supplies the INSERT statement for the sync_state table, keyed by server_id, and binds a
 * SyncStateEntity's six fields in column order as the insert half of its upsert.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
final class SyncStateInsertAdapter extends EntityInsertAdapter<SyncStateEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    return "INSERT INTO `sync_state` (`server_id`,`last_sync_at`,`last_error`,`fingerprint`,`track_count`,`playlist_count`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final SQLiteStatement statement,
      @NonNull final SyncStateEntity entity) {
    statement.bindText(1, entity.getServerId());
    // last_sync_at binds as a long, and the two counts bind as longs too; the DAO narrows the
    // counts back to int when reading.
    statement.bindLong(2, entity.getLastSyncAt());
    // last_error and fingerprint may be null, and then bind SQL NULL.
    if (entity.getLastError() == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, entity.getLastError());
    }
    if (entity.getFingerprint() == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, entity.getFingerprint());
    }
    statement.bindLong(5, entity.getTrackCount());
    statement.bindLong(6, entity.getPlaylistCount());
  }
}
