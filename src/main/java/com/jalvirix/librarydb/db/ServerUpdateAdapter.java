package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
final class ServerUpdateAdapter extends EntityDeleteOrUpdateAdapter<ServerEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    // id is set and matched from the same getter, so the key of the row never changes.
    return "UPDATE `server` SET `id` = ?,`provider` = ?,`name` = ?,`base_url` = ?,`config_json` = ?,`created_at` = ? WHERE `id` = ?";
  }

  @Override
  protected void bind(@NonNull final d_2 statement,
      @NonNull final ServerEntity entity) {
    statement.H(1, entity.getId());
    statement.H(2, entity.getProvider());
    if (entity.getName() == null) {
      statement.d(3);
    } else {
      statement.H(3, entity.getName());
    }
    if (entity.getBaseUrl() == null) {
      statement.d(4);
    } else {
      statement.H(4, entity.getBaseUrl());
    }
    if (entity.getConfigJson() == null) {
      statement.d(5);
    } else {
      statement.H(5, entity.getConfigJson());
    }
    statement.c(6, entity.getCreatedAt());
    // Position 7 is the WHERE id, after the six SET values.
    statement.H(7, entity.getId());
  }
}
