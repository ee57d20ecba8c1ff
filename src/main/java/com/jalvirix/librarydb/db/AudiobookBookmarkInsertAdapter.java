/*
 * Writes an AudiobookBookmarkEntity as a new audiobook_bookmark row by binding its eight fields to
 * the placeholders in column order. The DAO's upsert adapter tries this insert first and runs the
 * matching update when the insert conflicts.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class AudiobookBookmarkInsertAdapter extends EntityInsertAdapter<AudiobookBookmarkEntity> {
  AudiobookBookmarkInsertAdapter() {
  }

  @Override
  protected String createQuery() {
    return "INSERT INTO `audiobook_bookmark` (`id`,`book_id`,`chapter_id`,`position_ms`,`note`,`created_at`,`updated_at`,`extra_json`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(final SQLiteStatement statement,
      final AudiobookBookmarkEntity entity) {
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getBookId());
    statement.bindText(3, entity.getChapterId());
    statement.bindLong(4, entity.getPositionMs());
    statement.bindText(5, entity.getNote());
    statement.bindLong(6, entity.getCreatedAt());
    statement.bindLong(7, entity.getUpdatedAt());
    String _tmpExtraJson = entity.getExtraJson();
    // Only extra_json may be stored as NULL; every other field is bound directly with no null
    // check.
    if (_tmpExtraJson == null) {
      statement.bindNull(8);
    } else {
      statement.bindText(8, _tmpExtraJson);
    }
  }
}
