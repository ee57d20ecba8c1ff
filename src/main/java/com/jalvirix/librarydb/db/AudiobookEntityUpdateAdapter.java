package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

/**
 * Builds the UPDATE for one AudiobookEntity. It is the update half of the audiobook upsert
 * adapter.
 */
public final class AudiobookEntityUpdateAdapter extends EntityDeleteOrUpdateAdapter<AudiobookEntity> {
  AudiobookEntityUpdateAdapter() {
  }

  @Override
  protected String createQuery() {
    // Sets all 23 columns, id included, then matches the row on id through a 24th placeholder.
    // Every column is overwritten, so a null field clears the stored value.
    return "UPDATE `audiobook` SET `id` = ?,`source` = ?,`source_id` = ?,`source_uri` = ?,`source_tree_uri` = ?,`remote_scope` = ?,`title` = ?,`author` = ?,`description` = ?,`language` = ?,`year` = ?,`num_sections` = ?,`total_duration_ms` = ?,`cover_url` = ?,`added_at` = ?,`updated_at` = ?,`last_chapter_id` = ?,`last_position_ms` = ?,`last_played_at` = ?,`completed` = ?,`playback_speed` = ?,`unavailable` = ?,`extra_json` = ? WHERE `id` = ?";
  }

  @Override
  protected void bind(final d_2 statement, final AudiobookEntity entity) {
    // Indices 1 to 23 match AudiobookEntityInsertAdapter exactly.
    statement.H(1, entity.getId());
    statement.H(2, entity.getSource());
    String _tmpSourceId = entity.getSourceId();
    if (_tmpSourceId == null) {
      statement.d(3);
    } else {
      statement.H(3, _tmpSourceId);
    }
    String _tmpSourceUri = entity.getSourceUri();
    if (_tmpSourceUri == null) {
      statement.d(4);
    } else {
      statement.H(4, _tmpSourceUri);
    }
    String _tmpSourceTreeUri = entity.getSourceTreeUri();
    if (_tmpSourceTreeUri == null) {
      statement.d(5);
    } else {
      statement.H(5, _tmpSourceTreeUri);
    }
    String _tmpRemoteScope = entity.getRemoteScope();
    if (_tmpRemoteScope == null) {
      statement.d(6);
    } else {
      statement.H(6, _tmpRemoteScope);
    }
    statement.H(7, entity.getTitle());
    String _tmpAuthor = entity.getAuthor();
    if (_tmpAuthor == null) {
      statement.d(8);
    } else {
      statement.H(8, _tmpAuthor);
    }
    String _tmpDescription = entity.getDescription();
    if (_tmpDescription == null) {
      statement.d(9);
    } else {
      statement.H(9, _tmpDescription);
    }
    String _tmpLanguage = entity.getLanguage();
    if (_tmpLanguage == null) {
      statement.d(10);
    } else {
      statement.H(10, _tmpLanguage);
    }
    String _tmpYear = entity.getYear();
    if (_tmpYear == null) {
      statement.d(11);
    } else {
      statement.H(11, _tmpYear);
    }
    statement.c(12, entity.getNumSections());
    statement.c(13, entity.getTotalDurationMs());
    String _tmpCoverUrl = entity.getCoverUrl();
    if (_tmpCoverUrl == null) {
      statement.d(14);
    } else {
      statement.H(14, _tmpCoverUrl);
    }
    statement.c(15, entity.getAddedAt());
    statement.c(16, entity.getUpdatedAt());
    String _tmpLastChapterId = entity.getLastChapterId();
    if (_tmpLastChapterId == null) {
      statement.d(17);
    } else {
      statement.H(17, _tmpLastChapterId);
    }
    statement.c(18, entity.getLastPositionMs());
    statement.c(19, entity.getLastPlayedAt());
    final int _tmp = entity.getCompleted() ? 1 : 0;
    statement.c(20, _tmp);
    Double _tmpPlaybackSpeed = entity.getPlaybackSpeed();
    if (_tmpPlaybackSpeed == null) {
      statement.d(21);
    } else {
      statement.a(21, _tmpPlaybackSpeed);
    }
    final Integer _tmp_1;
    Boolean _tmpUnavailable = entity.getUnavailable();
    if (_tmpUnavailable == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _tmpUnavailable ? 1 : 0;
    }
    if (_tmp_1 == null) {
      statement.d(22);
    } else {
      statement.c(22, _tmp_1);
    }
    String _tmpExtraJson = entity.getExtraJson();
    if (_tmpExtraJson == null) {
      statement.d(23);
    } else {
      statement.H(23, _tmpExtraJson);
    }
    // The WHERE id takes the same id as position 1, so the matched row keeps its key.
    statement.H(24, entity.getId());
  }
}
