/*
 * Overwrites every column of the audiobook row whose id matches the given AudiobookEntity. It
 * binds fields exactly as the audiobook insert adapter does and adds a twenty-fourth placeholder
 * for the WHERE clause. The DAO's upsert adapter runs it when inserting the same book hits an
 * existing id.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class AudiobookEntityUpdateAdapter extends EntityDeleteOrUpdateAdapter<AudiobookEntity> {
  AudiobookEntityUpdateAdapter() {
  }

  @Override
  protected String createQuery() {
    return "UPDATE `audiobook` SET `id` = ?,`source` = ?,`source_id` = ?,`source_uri` = ?,`source_tree_uri` = ?,`remote_scope` = ?,`title` = ?,`author` = ?,`description` = ?,`language` = ?,`year` = ?,`num_sections` = ?,`total_duration_ms` = ?,`cover_url` = ?,`added_at` = ?,`updated_at` = ?,`last_chapter_id` = ?,`last_position_ms` = ?,`last_played_at` = ?,`completed` = ?,`playback_speed` = ?,`unavailable` = ?,`extra_json` = ? WHERE `id` = ?";
  }

  @Override
  protected void bind(final SQLiteStatement statement, final AudiobookEntity entity) {
    // Indexes 1 to 23 mirror the SET list. They must stay in step with the insert adapter so that
    // a book stored by either path reads back the same.
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getSource());
    String _tmpSourceId = entity.getSourceId();
    if (_tmpSourceId == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, _tmpSourceId);
    }
    String _tmpSourceUri = entity.getSourceUri();
    if (_tmpSourceUri == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, _tmpSourceUri);
    }
    String _tmpSourceTreeUri = entity.getSourceTreeUri();
    if (_tmpSourceTreeUri == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, _tmpSourceTreeUri);
    }
    String _tmpRemoteScope = entity.getRemoteScope();
    if (_tmpRemoteScope == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, _tmpRemoteScope);
    }
    statement.bindText(7, entity.getTitle());
    String _tmpAuthor = entity.getAuthor();
    if (_tmpAuthor == null) {
      statement.bindNull(8);
    } else {
      statement.bindText(8, _tmpAuthor);
    }
    String _tmpDescription = entity.getDescription();
    if (_tmpDescription == null) {
      statement.bindNull(9);
    } else {
      statement.bindText(9, _tmpDescription);
    }
    String _tmpLanguage = entity.getLanguage();
    if (_tmpLanguage == null) {
      statement.bindNull(10);
    } else {
      statement.bindText(10, _tmpLanguage);
    }
    String _tmpYear = entity.getYear();
    if (_tmpYear == null) {
      statement.bindNull(11);
    } else {
      statement.bindText(11, _tmpYear);
    }
    statement.bindLong(12, entity.getNumSections());
    statement.bindLong(13, entity.getTotalDurationMs());
    String _tmpCoverUrl = entity.getCoverUrl();
    if (_tmpCoverUrl == null) {
      statement.bindNull(14);
    } else {
      statement.bindText(14, _tmpCoverUrl);
    }
    // added_at is rewritten from the entity like every other column, so an update keeps the
    // original add time only if the caller passes it back unchanged.
    statement.bindLong(15, entity.getAddedAt());
    statement.bindLong(16, entity.getUpdatedAt());
    String _tmpLastChapterId = entity.getLastChapterId();
    if (_tmpLastChapterId == null) {
      statement.bindNull(17);
    } else {
      statement.bindText(17, _tmpLastChapterId);
    }
    statement.bindLong(18, entity.getLastPositionMs());
    statement.bindLong(19, entity.getLastPlayedAt());
    final int _tmp = entity.getCompleted() ? 1 : 0;
    statement.bindLong(20, _tmp);
    // A null playback speed overwrites any stored speed with NULL rather than keeping the old
    // value.
    Double _tmpPlaybackSpeed = entity.getPlaybackSpeed();
    if (_tmpPlaybackSpeed == null) {
      statement.bindNull(21);
    } else {
      statement.bindDouble(21, _tmpPlaybackSpeed);
    }
    // The step from Boolean to Integer keeps three states: null is written as NULL, true as 1 and
    // false as 0.
    final Integer _tmp_1;
    Boolean _tmpUnavailable = entity.getUnavailable();
    if (_tmpUnavailable == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _tmpUnavailable ? 1 : 0;
    }
    if (_tmp_1 == null) {
      statement.bindNull(22);
    } else {
      statement.bindLong(22, _tmp_1);
    }
    String _tmpExtraJson = entity.getExtraJson();
    if (_tmpExtraJson == null) {
      statement.bindNull(23);
    } else {
      statement.bindText(23, _tmpExtraJson);
    }
    // The WHERE id is the entity's own id, which is also written to the id column, so the key
    // never changes. When no row has that id, the statement updates nothing.
    statement.bindText(24, entity.getId());
  }
}
