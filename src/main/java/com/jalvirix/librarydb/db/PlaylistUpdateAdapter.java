/*
 * Rewrites all six columns of the playlist row whose id equals the entity's id. The DAO's upsert
 * runs it when the insert conflicts.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class PlaylistUpdateAdapter extends EntityDeleteOrUpdateAdapter<PlaylistEntity> {
    
    PlaylistUpdateAdapter() {
        super();
    }
    
    @Override
    protected String createQuery() {
        return "UPDATE `playlist` SET `id` = ?,`kind` = ?,`name` = ?,`server_id` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
    }
    
    @Override
    protected void bind(SQLiteStatement statement, PlaylistEntity entity) {
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getKind());
        statement.bindText(3, entity.getName());
        String serverId = entity.getServerId();
        if (serverId == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, serverId);
        }
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getUpdatedAt());
        // Index 7 is the WHERE id, the same value as index 1, so the id stays and the other five
        // columns take the entity's values. If no row matches, nothing changes.
        statement.bindText(7, entity.getId());
    }
}
