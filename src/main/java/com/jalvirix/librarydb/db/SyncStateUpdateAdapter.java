/*
 * Supplies the UPDATE statement a sync_state upsert falls back to, rewriting every column of the
 * row whose server_id equals the entity's.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
final class SyncStateUpdateAdapter extends EntityDeleteOrUpdateAdapter<SyncStateEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    return "UPDATE `sync_state` SET `server_id` = ?,`last_sync_at` = ?,`last_error` = ?,`fingerprint` = ?,`track_count` = ?,`playlist_count` = ? WHERE `server_id` = ?";
  }

  @Override
  protected void bind(@NonNull final SQLiteStatement statement,
      @NonNull final SyncStateEntity entity) {
    // server_id is bound twice, here for SET and at placeholder 7 for WHERE, so the row is matched
    // by it and its key is left as it was.
    statement.bindText(1, entity.getServerId());
    statement.bindLong(2, entity.getLastSyncAt());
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
    // Both counts bind as longs. A server_id with no existing row makes this update affect
    // nothing.
    statement.bindLong(5, entity.getTrackCount());
    statement.bindLong(6, entity.getPlaylistCount());
    statement.bindText(7, entity.getServerId());
  }
}
