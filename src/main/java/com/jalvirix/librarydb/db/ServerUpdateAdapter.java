/*
 * Supplies the UPDATE statement used when a server upsert finds the id already present,
 * overwriting all six columns of the matching row.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
final class ServerUpdateAdapter extends EntityDeleteOrUpdateAdapter<ServerEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    return "UPDATE `server` SET `id` = ?,`provider` = ?,`name` = ?,`base_url` = ?,`config_json` = ?,`created_at` = ? WHERE `id` = ?";
  }

  @Override
  protected void bind(@NonNull final SQLiteStatement statement,
      @NonNull final ServerEntity entity) {
    // Position numbers must follow the SET list in createQuery. Swapping two binds would write
    // each value into the other's column.
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getProvider());
    if (entity.getName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, entity.getName());
    }
    if (entity.getBaseUrl() == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, entity.getBaseUrl());
    }
    if (entity.getConfigJson() == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, entity.getConfigJson());
    }
    statement.bindLong(6, entity.getCreatedAt());
    // Placeholder 7 is the WHERE id, bound to the same id as the SET slot, so the row is located
    // by it and keeps its key.
    statement.bindText(7, entity.getId());
  }
}
