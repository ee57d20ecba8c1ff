/*
 * Supplies the UPDATE statement the external_library upsert runs when the insert hits an existing
 * key, overwriting all nine columns of the row whose id equals the entity's id.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
final class ExternalLibraryUpdateAdapter extends EntityDeleteOrUpdateAdapter<ExternalLibraryEntity> {
  @Override
  @NonNull
  protected String createQuery() {
    return "UPDATE `external_library` SET `id` = ?,`name` = ?,`tree_uri` = ?,`last_scan_at` = ?,`track_count` = ?,`status` = ?,`allow_delete` = ?,`auto_rescan` = ?,`extra_json` = ? WHERE `id` = ?";
  }

  @Override
  protected void bind(@NonNull final SQLiteStatement statement,
      @NonNull final ExternalLibraryEntity entity) {
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getName());
    statement.bindText(3, entity.getTreeUri());
    statement.bindLong(4, entity.getLastScanAt());
    statement.bindLong(5, entity.getTrackCount());
    if (entity.getStatus() == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, entity.getStatus());
    }
    // Booleans bind as 1 or 0, the same encoding the insert adapter uses, so an updated row reads
    // back the same way as an inserted one.
    final int _tmp = entity.getAllowDelete() ? 1 : 0;
    statement.bindLong(7, _tmp);
    final int _tmp_1 = entity.getAutoRescan() ? 1 : 0;
    statement.bindLong(8, _tmp_1);
    if (entity.getExtraJson() == null) {
      statement.bindNull(9);
    } else {
      statement.bindText(9, entity.getExtraJson());
    }
    // Placeholder 10 repeats the id for the WHERE clause. Since SET id takes the same value, the
    // key does not change through this update.
    statement.bindText(10, entity.getId());
  }
}
