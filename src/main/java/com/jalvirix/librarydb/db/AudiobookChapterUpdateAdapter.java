/*
 * Overwrites every column of the audiobook_chapter row whose id matches the entity's id. It binds
 * fields the same way as the chapter insert adapter and adds a sixteenth placeholder for the WHERE
 * clause. The DAO's upsert adapter runs it when inserting the same chapter conflicts.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class AudiobookChapterUpdateAdapter extends EntityDeleteOrUpdateAdapter<AudiobookChapterEntity> {
  AudiobookChapterUpdateAdapter() {
  }

  @Override
  protected String createQuery() {
    return "UPDATE `audiobook_chapter` SET `id` = ?,`book_id` = ?,`source_chapter_id` = ?,`chapter_number` = ?,`source_order` = ?,`title` = ?,`source_url` = ?,`start_ms` = ?,`end_ms` = ?,`duration_ms` = ?,`position_ms` = ?,`completed` = ?,`readers` = ?,`local_document_id` = ?,`extra_json` = ? WHERE `id` = ?";
  }

  @Override
  protected void bind(final SQLiteStatement statement,
      final AudiobookChapterEntity entity) {
    // Indexes 1 to 15 follow the SET list. They must stay aligned with the insert adapter's
    // binding so that both paths store each field the same way.
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getBookId());
    String _tmpSourceChapterId = entity.getSourceChapterId();
    if (_tmpSourceChapterId == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, _tmpSourceChapterId);
    }
    statement.bindLong(4, entity.getChapterNumber());
    statement.bindLong(5, entity.getSourceOrder());
    statement.bindText(6, entity.getTitle());
    String _tmpSourceUrl = entity.getSourceUrl();
    if (_tmpSourceUrl == null) {
      statement.bindNull(7);
    } else {
      statement.bindText(7, _tmpSourceUrl);
    }
    Long _tmpStartMs = entity.getStartMs();
    if (_tmpStartMs == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, _tmpStartMs);
    }
    Long _tmpEndMs = entity.getEndMs();
    if (_tmpEndMs == null) {
      statement.bindNull(9);
    } else {
      statement.bindLong(9, _tmpEndMs);
    }
    statement.bindLong(10, entity.getDurationMs());
    statement.bindLong(11, entity.getPositionMs());
    // completed is stored as 1 or 0 here too, so an updated row passes the same non-zero check on
    // reading.
    final int _tmp = entity.getCompleted() ? 1 : 0;
    statement.bindLong(12, _tmp);
    String _tmpReaders = entity.getReaders();
    if (_tmpReaders == null) {
      statement.bindNull(13);
    } else {
      statement.bindText(13, _tmpReaders);
    }
    String _tmpLocalDocumentId = entity.getLocalDocumentId();
    if (_tmpLocalDocumentId == null) {
      statement.bindNull(14);
    } else {
      statement.bindText(14, _tmpLocalDocumentId);
    }
    String _tmpExtraJson = entity.getExtraJson();
    if (_tmpExtraJson == null) {
      statement.bindNull(15);
    } else {
      statement.bindText(15, _tmpExtraJson);
    }
    // The WHERE id reuses the entity's id, so the id column is rewritten to its own value. A
    // chapter id that is not in the table leaves the update with no effect.
    statement.bindText(16, entity.getId());
  }
}
