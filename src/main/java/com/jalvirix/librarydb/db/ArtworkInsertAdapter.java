package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;

import q3.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
final class ArtworkInsertAdapter extends EntityInsertAdapter<ArtworkEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    // Placeholders follow this column order. hash is the key that the update adapter matches on.
    return "INSERT INTO `artwork` (`hash`,`path`,`mime`,`width`,`height`) VALUES (?,?,?,?,?)";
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
    // width and height are boxed and may be null, so they are checked before the value branch. The
    // read side restores a NULL column as null.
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
  }
}
