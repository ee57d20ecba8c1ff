/*
 * Supplies the INSERT statement for the artwork table and binds an ArtworkEntity's five fields to
 * its placeholders in column order. LibraryDaoImpl2 pairs it with the artwork update adapter
 * inside an upsert adapter.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
final class ArtworkInsertAdapter extends EntityInsertAdapter<ArtworkEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    return "INSERT INTO `artwork` (`hash`,`path`,`mime`,`width`,`height`) VALUES (?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final SQLiteStatement statement,
      @NonNull final ArtworkEntity entity) {
    statement.bindText(1, entity.getHash());
    statement.bindText(2, entity.getPath());
    // mime, width and height may be null, so each binds SQL NULL explicitly. When present, width
    // and height unbox to an int and bind as a long.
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
  }
}
