package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
final class ArtworkUpdateAdapter extends EntityDeleteOrUpdateAdapter<ArtworkEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    // hash is set and matched from the same getter, so an update never changes the key.
    return "UPDATE `artwork` SET `hash` = ?,`path` = ?,`mime` = ?,`width` = ?,`height` = ? WHERE `hash` = ?";
  }

  @Override
  protected void bind(@NonNull final d_2 statement,
      @NonNull final ArtworkEntity entity) {
    statement.H(1, entity.getHash());
    statement.H(2, entity.getPath());
    if (entity.getMime() == null) {
      statement.d(3);
    } else {
      statement.H(3, entity.getMime());
    }
    if (entity.getWidth() == null) {
      statement.d(4);
    } else {
      statement.c(4, entity.getWidth());
    }
    if (entity.getHeight() == null) {
      statement.d(5);
    } else {
      statement.c(5, entity.getHeight());
    }
    // Position 6 is the WHERE hash, after the five SET values.
    statement.H(6, entity.getHash());
  }
}
