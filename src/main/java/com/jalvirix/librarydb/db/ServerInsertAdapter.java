package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;

import q3.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
final class ServerInsertAdapter extends EntityInsertAdapter<ServerEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    // Six placeholders in column order; bind positions 1 to 6 must follow it.
    return "INSERT INTO `server` (`id`,`provider`,`name`,`base_url`,`config_json`,`created_at`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final d_2 statement,
      @NonNull final ServerEntity entity) {
    statement.H(1, entity.getId());
    statement.H(2, entity.getProvider());
    // name, base_url and config_json may be null. id, provider and created_at are bound directly
    // from their getters.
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
  }
}
