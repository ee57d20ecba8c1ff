/*
 * Supplies the INSERT statement for the external_library table and binds an
 * ExternalLibraryEntity's nine fields by position, matching the column list in the query. The DAO
 * uses it as the insert half of its upsert.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
final class ExternalLibraryInsertAdapter extends EntityInsertAdapter<ExternalLibraryEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    return "INSERT INTO `external_library` (`id`,`name`,`tree_uri`,`last_scan_at`,`track_count`,`status`,`allow_delete`,`auto_rescan`,`extra_json`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final SQLiteStatement statement,
      @NonNull final ExternalLibraryEntity entity) {
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getName());
    statement.bindText(3, entity.getTreeUri());
    statement.bindLong(4, entity.getLastScanAt());
    statement.bindLong(5, entity.getTrackCount());
    // status and extra_json are the only fields checked for null here, and each binds SQL NULL
    // when absent.
    if (entity.getStatus() == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, entity.getStatus());
    }
    // The two booleans are stored as integers: true binds 1 and false binds 0. The DAO reads them
    // back as true for any nonzero value.
    final int _tmp = entity.getAllowDelete() ? 1 : 0;
    statement.bindLong(7, _tmp);
    final int _tmp_1 = entity.getAutoRescan() ? 1 : 0;
    statement.bindLong(8, _tmp_1);
    if (entity.getExtraJson() == null) {
      statement.bindNull(9);
    } else {
      statement.bindText(9, entity.getExtraJson());
    }
  }
}
