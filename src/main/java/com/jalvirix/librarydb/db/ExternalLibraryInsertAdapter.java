package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;

import q3.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
final class ExternalLibraryInsertAdapter extends EntityInsertAdapter<ExternalLibraryEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    // The placeholders follow this column list. Position n in bind must therefore supply the nth
    // column.
    return "INSERT INTO `external_library` (`id`,`name`,`tree_uri`,`last_scan_at`,`track_count`,`status`,`allow_delete`,`auto_rescan`,`extra_json`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final d_2 statement,
      @NonNull final ExternalLibraryEntity entity) {
    statement.H(1, entity.getId());
    statement.H(2, entity.getName());
    statement.H(3, entity.getTreeUri());
    statement.c(4, entity.getLastScanAt());
    statement.c(5, entity.getTrackCount());
    // status and extra_json take a separate branch when null, matching the read side, which turns
    // a NULL column into null.
    if (entity.getStatus() == null) {
      statement.d(6);
    } else {
      statement.H(6, entity.getStatus());
    }
    // allow_delete and auto_rescan are written as 1 or 0. The read side treats any nonzero value
    // as true.
    final int _tmp = entity.getAllowDelete() ? 1 : 0;
    statement.c(7, _tmp);
    final int _tmp_1 = entity.getAutoRescan() ? 1 : 0;
    statement.c(8, _tmp_1);
    if (entity.getExtraJson() == null) {
      statement.d(9);
    } else {
      statement.H(9, entity.getExtraJson());
    }
  }
}
