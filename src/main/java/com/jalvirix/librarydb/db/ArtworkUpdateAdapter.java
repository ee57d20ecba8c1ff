/*
 * Supplies the UPDATE statement the artwork upsert falls back to, rewriting all five columns of
 * the row whose hash matches the entity's hash.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
final class ArtworkUpdateAdapter extends EntityDeleteOrUpdateAdapter<ArtworkEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    return "UPDATE `artwork` SET `hash` = ?,`path` = ?,`mime` = ?,`width` = ?,`height` = ? WHERE `hash` = ?";
  }

  @Override
  protected void bind(@NonNull final SQLiteStatement statement,
      @NonNull final ArtworkEntity entity) {
    // The hash fills both the SET slot and the WHERE slot, so the key is rewritten to its own
    // value and the row is found by it.
    statement.bindText(1, entity.getHash());
    statement.bindText(2, entity.getPath());
    if (entity.getMime() == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, entity.getMime());
    }
    if (entity.getWidth() == null) {
      statement.bindNull(4);
    } else {
      statement.bindLong(4, entity.getWidth());
    }
    if (entity.getHeight() == null) {
      statement.bindNull(5);
    } else {
      statement.bindLong(5, entity.getHeight());
    }
    // Placeholder 6 is the WHERE hash; if no row has this hash, the update changes nothing.
    statement.bindText(6, entity.getHash());
  }
}
