package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;

import q3.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
final class SyncStateInsertAdapter extends EntityInsertAdapter<SyncStateEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    // Placeholders follow this column order. server_id is the key that the update adapter matches
    // on.
    return "INSERT INTO `sync_state` (`server_id`,`last_sync_at`,`last_error`,`fingerprint`,`track_count`,`playlist_count`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final d_2 statement,
      @NonNull final SyncStateEntity entity) {
    statement.H(1, entity.getServerId());
    statement.c(2, entity.getLastSyncAt());
    // last_error and fingerprint are the only nullable fields here. The timestamp and both counts
    // are always bound.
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
  }
}
