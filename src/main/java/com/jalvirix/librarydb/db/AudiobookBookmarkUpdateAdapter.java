/*
 * Rewrites every column of an existing audiobook_bookmark row from an AudiobookBookmarkEntity,
 * finding the row by its id. The DAO's upsert adapter runs it when the matching insert conflicts.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class AudiobookBookmarkUpdateAdapter extends EntityDeleteOrUpdateAdapter<AudiobookBookmarkEntity> {
  AudiobookBookmarkUpdateAdapter() {
  }

  @Override
  protected String createQuery() {
    return "UPDATE `audiobook_bookmark` SET `id` = ?,`book_id` = ?,`chapter_id` = ?,`position_ms` = ?,`note` = ?,`created_at` = ?,`updated_at` = ?,`extra_json` = ? WHERE `id` = ?";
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
    if (_tmpExtraJson == null) {
      statement.bindNull(8);
    } else {
      statement.bindText(8, _tmpExtraJson);
    }
    // Placeholder 9 is the WHERE id and gets the same id as placeholder 1, so the row keeps its
    // key. An id that matches no row updates nothing.
    statement.bindText(9, entity.getId());
  }
}
