package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

public final class AudiobookBookmarkUpdateAdapter extends EntityDeleteOrUpdateAdapter<AudiobookBookmarkEntity> {
  AudiobookBookmarkUpdateAdapter() {
  }

  @Override
  protected String createQuery() {
    // Overwrites all 8 columns and matches on id through a 9th placeholder. That placeholder is
    // bound last, to the same id as position 1.
    return "UPDATE `audiobook_bookmark` SET `id` = ?,`book_id` = ?,`chapter_id` = ?,`position_ms` = ?,`note` = ?,`created_at` = ?,`updated_at` = ?,`extra_json` = ? WHERE `id` = ?";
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
    statement.H(9, entity.getId());
  }
}
