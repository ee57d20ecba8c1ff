/*
 * Binds a VolumeEntity to a plain INSERT into volume, with the text id first and seven parameters
 * in column order.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeInsertAdapter extends EntityInsertAdapter {
    VolumeInsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (VolumeEntity) entity);
    }

    @Override
    protected String createQuery() {
        return "INSERT INTO `volume` (`id`,`label`,`removable`,`state`,`last_seen_at`,`ms_version`,`ms_generation`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * removable is stored as the integer 1 or 0. label, msVersion and msGeneration become SQL NULL
     * when absent, while id, state and lastSeenAt are always bound.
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
    }
}
