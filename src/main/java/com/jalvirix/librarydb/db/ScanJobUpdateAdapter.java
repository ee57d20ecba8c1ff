/*
 * Binds a ScanJobEntity to an UPDATE of scan_job that rewrites all eleven columns of the row whose
 * id matches.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ScanJobUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    ScanJobUpdateAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (ScanJobEntity) entity);
    }

    @Override
    protected String createQuery() {
        // Unlike the insert statements, this one has no nullif, so an entity with id 0 targets a
        // row whose id is actually 0.
        return "UPDATE `scan_job` SET `id` = ?,`kind` = ?,`state` = ?,`phase` = ?,`started_at` = ?,`updated_at` = ?,`finished_at` = ?,`done` = ?,`total` = ?,`written` = ?,`error` = ? WHERE `id` = ?";
    }

    /**
     * Parameters 1 to 11 follow the SET list, with NULL for a missing phase, finishedAt or error.
     */
    protected void bind(SQLiteStatement statement, ScanJobEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getKind());
        statement.bindText(3, entity.getState());
        String phase = entity.getPhase();
        if (phase == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, phase);
        }
        statement.bindLong(5, entity.getStartedAt());
        statement.bindLong(6, entity.getUpdatedAt());
        Long finishedAt = entity.getFinishedAt();
        if (finishedAt == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, finishedAt.longValue());
        }
        statement.bindLong(8, entity.getDone());
        statement.bindLong(9, entity.getTotal());
        statement.bindLong(10, entity.getWritten());
        String error = entity.getError();
        if (error == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, error);
        }
        // The id is bound again for the WHERE clause, so the row is both found by and rewritten
        // with the entity's own id.
        statement.bindLong(12, entity.getId());
    }
}
