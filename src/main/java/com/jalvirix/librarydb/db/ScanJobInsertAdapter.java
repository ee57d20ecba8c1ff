/*
 * Binds a ScanJobEntity to a plain INSERT into scan_job. SQLite's default conflict action is
 * ABORT, so this behaves the same as the OR ABORT form.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ScanJobInsertAdapter extends EntityInsertAdapter {
    ScanJobInsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (ScanJobEntity) entity);
    }

    @Override
    protected String createQuery() {
        // As in the abort form, nullif stores an id of 0 as NULL, letting SQLite choose the id
        // when the column is an INTEGER PRIMARY KEY.
        return "INSERT INTO `scan_job` (`id`,`kind`,`state`,`phase`,`started_at`,`updated_at`,`finished_at`,`done`,`total`,`written`,`error`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Eleven parameters in column order. The nullable phase, finishedAt and error become SQL NULL,
     * while the other values are always bound.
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
    }
}
