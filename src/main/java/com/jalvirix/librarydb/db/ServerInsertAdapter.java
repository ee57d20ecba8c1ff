/*
 * Supplies the INSERT statement for the server table and binds a ServerEntity's six fields in
 * column order. It is the insert half of the server upsert in LibraryDaoImpl2.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
final class ServerInsertAdapter extends EntityInsertAdapter<ServerEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    return "INSERT INTO `server` (`id`,`provider`,`name`,`base_url`,`config_json`,`created_at`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final SQLiteStatement statement,
      @NonNull final ServerEntity entity) {
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getProvider());
    // name, base_url and config_json are nullable and bind SQL NULL when absent. id and provider
    // bind as text without a null check.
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
    // created_at binds as a long; the DAO's servers() list sorts on it.
    statement.bindLong(6, entity.getCreatedAt());
  }
}
