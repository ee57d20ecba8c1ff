package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import q3.d_2;

public final class AudiobookBookmarkInsertAdapter extends EntityInsertAdapter<AudiobookBookmarkEntity> {
  AudiobookBookmarkInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    // 8 columns, 8 placeholders. Only extra_json may bind NULL; chapter_id and note are bound
    // without a null check.
    return "INSERT INTO `audiobook_bookmark` (`id`,`book_id`,`chapter_id`,`position_ms`,`note`,`created_at`,`updated_at`,`extra_json`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(final d_2 statement,
      final AudiobookBookmarkEntity entity) {
    statement.H(1, entity.getId());
    statement.H(2, entity.getBookId());
    statement.H(3, entity.getChapterId());
    statement.c(4, entity.getPositionMs());
    statement.H(5, entity.getNote());
    statement.c(6, entity.getCreatedAt());
    statement.c(7, entity.getUpdatedAt());
    String _tmpExtraJson = entity.getExtraJson();
    if (_tmpExtraJson == null) {
      statement.d(8);
    } else {
      statement.H(8, _tmpExtraJson);
    }
  }
}
