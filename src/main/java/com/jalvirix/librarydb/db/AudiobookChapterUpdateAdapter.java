package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

/**
 * Update half of the chapter upsert adapter.
 */
public final class AudiobookChapterUpdateAdapter extends EntityDeleteOrUpdateAdapter<AudiobookChapterEntity> {
  AudiobookChapterUpdateAdapter() {
  }

  @Override
  protected String createQuery() {
    // Overwrites all 15 columns, id included, and matches the row on id through a 16th
    // placeholder.
    return "UPDATE `audiobook_chapter` SET `id` = ?,`book_id` = ?,`source_chapter_id` = ?,`chapter_number` = ?,`source_order` = ?,`title` = ?,`source_url` = ?,`start_ms` = ?,`end_ms` = ?,`duration_ms` = ?,`position_ms` = ?,`completed` = ?,`readers` = ?,`local_document_id` = ?,`extra_json` = ? WHERE `id` = ?";
  }

  @Override
  protected void bind(final d_2 statement,
      final AudiobookChapterEntity entity) {
    // Indices 1 to 15 match AudiobookChapterInsertAdapter.
    statement.H(1, entity.getId());
    statement.H(2, entity.getBookId());
    String _tmpSourceChapterId = entity.getSourceChapterId();
    if (_tmpSourceChapterId == null) {
      statement.d(3);
    } else {
      statement.H(3, _tmpSourceChapterId);
    }
    statement.c(4, entity.getChapterNumber());
    statement.c(5, entity.getSourceOrder());
    statement.H(6, entity.getTitle());
    String _tmpSourceUrl = entity.getSourceUrl();
    if (_tmpSourceUrl == null) {
      statement.d(7);
    } else {
      statement.H(7, _tmpSourceUrl);
    }
    Long _tmpStartMs = entity.getStartMs();
    if (_tmpStartMs == null) {
      statement.d(8);
    } else {
      statement.c(8, _tmpStartMs);
    }
    Long _tmpEndMs = entity.getEndMs();
    if (_tmpEndMs == null) {
      statement.d(9);
    } else {
      statement.c(9, _tmpEndMs);
    }
    statement.c(10, entity.getDurationMs());
    statement.c(11, entity.getPositionMs());
    final int _tmp = entity.getCompleted() ? 1 : 0;
    statement.c(12, _tmp);
    String _tmpReaders = entity.getReaders();
    if (_tmpReaders == null) {
      statement.d(13);
    } else {
      statement.H(13, _tmpReaders);
    }
    String _tmpLocalDocumentId = entity.getLocalDocumentId();
    if (_tmpLocalDocumentId == null) {
      statement.d(14);
    } else {
      statement.H(14, _tmpLocalDocumentId);
    }
    String _tmpExtraJson = entity.getExtraJson();
    if (_tmpExtraJson == null) {
      statement.d(15);
    } else {
      statement.H(15, _tmpExtraJson);
    }
    // Same id as position 1, so the row is found and keeps its key.
    statement.H(16, entity.getId());
  }
}
