/*
 * Binds one imported playlist file entity to a five-column INSERT into imported_playlist_file. The
 * DAO uses it as the insert half of its upsert for that table.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class ImportedFileInsertAdapter extends EntityInsertAdapter<ImportedPlaylistFileEntity> {
    
    ImportedFileInsertAdapter() {
        super();
    }
    
    @Override
    protected String createQuery() {
        // Placeholders are numbered left to right, so this column list fixes bind indexes 1 to 5
        // below. Adding a column means changing both together.
        return "INSERT INTO `imported_playlist_file` (`source_key`,`playlist_id`,`name`,`imported_at`,`extra_json`) VALUES (?,?,?,?,?)";
    }
    
    @Override
    protected void bind(SQLiteStatement statement, ImportedPlaylistFileEntity entity) {
        // source_key is bound with no null branch. playlist_id, name and extra_json each bind SQL
        // NULL when their getter returns null.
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
        // imported_at comes from a primitive long, so it is always bound as a number, never as
        // NULL.
        statement.bindLong(4, entity.getImportedAt());
        String extraJson = entity.getExtraJson();
        if (extraJson == null) {
            statement.bindNull(5);
            return;
        }
        statement.bindText(5, extraJson);
    }
}
