/*
 * Rewrites every column of the imported_playlist_file row whose source_key equals the entity's
 * own. The DAO's upsert runs it when the insert of an existing key conflicts.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class ImportedFileUpdateAdapter extends EntityDeleteOrUpdateAdapter<ImportedPlaylistFileEntity> {
    
    ImportedFileUpdateAdapter() {
        super();
    }
    
    @Override
    protected String createQuery() {
        // There are five SET values, then the WHERE key. If no row has that key, the statement
        // changes nothing and raises no error.
        return "UPDATE `imported_playlist_file` SET `source_key` = ?,`playlist_id` = ?,`name` = ?,`imported_at` = ?,`extra_json` = ? WHERE `source_key` = ?";
    }
    
    @Override
    protected void bind(SQLiteStatement statement, ImportedPlaylistFileEntity entity) {
        statement.bindText(1, entity.getSourceKey());
        String playlistId = entity.getPlaylistId();
        if (playlistId == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, playlistId);
        }
        String name = entity.getName();
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, name);
        }
        statement.bindLong(4, entity.getImportedAt());
        String extraJson = entity.getExtraJson();
        if (extraJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, extraJson);
        }
        // The key is bound twice, as the new source_key at index 1 and as the match at index 6.
        // The key stays the same and only the other four columns take the entity's values.
        statement.bindText(6, entity.getSourceKey());
    }
}
