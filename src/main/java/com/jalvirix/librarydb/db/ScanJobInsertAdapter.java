package com.jalvirix.librarydb.db;

import androidx.room.i_2;

import q3.d_2;

import t8.l_2;

public final class ScanJobInsertAdapter extends i_2 {
    ScanJobInsertAdapter() {
    }

    @Override
    public void a(d_2 statement, Object entity) {
        bind(statement, (ScanJobEntity) entity);
    }

    @Override
    protected String b() {
        // nullif turns an id of 0 into NULL, so a job created with id 0 is inserted without an
        // explicit id. Plain INSERT: a conflicting row aborts the statement.
        return "INSERT INTO `scan_job` (`id`,`kind`,`state`,`phase`,`started_at`,`updated_at`,`finished_at`,`done`,`total`,`written`,`error`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }

    protected void bind(d_2 statement, ScanJobEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.c(1, entity.getId());
        statement.H(2, entity.getKind());
        statement.H(3, entity.getState());
        // phase, finished_at and error are the nullable columns; the rest are always bound.
        String phase = entity.getPhase();
        if (phase == null) {
            statement.d(4);
        } else {
            statement.H(4, phase);
        }
        statement.c(5, entity.getStartedAt());
        statement.c(6, entity.getUpdatedAt());
        Long finishedAt = entity.getFinishedAt();
        if (finishedAt == null) {
            statement.d(7);
        } else {
            statement.c(7, finishedAt.longValue());
        }
        statement.c(8, entity.getDone());
        statement.c(9, entity.getTotal());
        statement.c(10, entity.getWritten());
        String error = entity.getError();
        if (error == null) {
            statement.d(11);
        } else {
            statement.H(11, error);
        }
    }
}
