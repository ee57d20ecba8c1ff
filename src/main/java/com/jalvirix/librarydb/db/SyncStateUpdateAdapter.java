package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
final class SyncStateUpdateAdapter extends EntityDeleteOrUpdateAdapter<SyncStateEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    // server_id is set and matched from the same getter, so an update never moves a row to another
    // server.
    return "UPDATE `sync_state` SET `server_id` = ?,`last_sync_at` = ?,`last_error` = ?,`fingerprint` = ?,`track_count` = ?,`playlist_count` = ? WHERE `server_id` = ?";
  }

  @Override
  protected void bind(@NonNull final d_2 statement,
      @NonNull final SyncStateEntity entity) {
    statement.H(1, entity.getServerId());
    statement.c(2, entity.getLastSyncAt());
    if (entity.getLastError() == null) {
      statement.d(3);
    } else {
      statement.H(3, entity.getLastError());
    }
    if (entity.getFingerprint() == null) {
      statement.d(4);
    } else {
      statement.H(4, entity.getFingerprint());
    }
    statement.c(5, entity.getTrackCount());
    statement.c(6, entity.getPlaylistCount());
    // Position 7 is the WHERE server_id, after the six SET values.
    statement.H(7, entity.getServerId());
  }
}
