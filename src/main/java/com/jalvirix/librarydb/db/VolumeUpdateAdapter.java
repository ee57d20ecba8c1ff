/*
 * Binds a VolumeEntity to an UPDATE of volume that rewrites all seven columns of the row whose id
 * matches.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    VolumeUpdateAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (VolumeEntity) entity);
    }

    @Override
    protected String createQuery() {
        return "UPDATE `volume` SET `id` = ?,`label` = ?,`removable` = ?,`state` = ?,`last_seen_at` = ?,`ms_version` = ?,`ms_generation` = ? WHERE `id` = ?";
    }

    /**
     * removable is written as 1 or 0, and a missing label, msVersion or msGeneration is written as
     * SQL NULL.
     */
    protected void bind(SQLiteStatement statement, VolumeEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindText(1, entity.getId());
        String label = entity.getLabel();
        if (label == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, label);
        }
        statement.bindLong(3, entity.getRemovable() ? 1L : 0L);
        statement.bindText(4, entity.getState());
        statement.bindLong(5, entity.getLastSeenAt());
        String msVersion = entity.getMsVersion();
        if (msVersion == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, msVersion);
        }
        Long msGeneration = entity.getMsGeneration();
        if (msGeneration == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, msGeneration.longValue());
        }
        // The id is bound again for the WHERE clause, so the update targets the row that already
        // carries the entity's id.
        statement.bindText(8, entity.getId());
    }
}
