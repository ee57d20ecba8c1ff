package com.jalvirix.librarydb.db;

import androidx.room.g_2;

import q3.d_2;

import t8.l_2;

public final class ScanJobUpdateAdapter extends g_2 {
    ScanJobUpdateAdapter() {
    }

    @Override
    public void a(d_2 statement, Object entity) {
        bind(statement, (ScanJobEntity) entity);
    }

    @Override
    protected String b() {
        // Matched by id, bound again at position 12. Unlike the insert, id is bound as-is, so an
        // entity with id 0 updates only a row whose id is 0.
        return "UPDATE `scan_job` SET `id` = ?,`kind` = ?,`state` = ?,`phase` = ?,`started_at` = ?,`updated_at` = ?,`finished_at` = ?,`done` = ?,`total` = ?,`written` = ?,`error` = ? WHERE `id` = ?";
    }

    protected void bind(d_2 statement, ScanJobEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.c(1, entity.getId());
        statement.H(2, entity.getKind());
        statement.H(3, entity.getState());
        // phase, finished_at and error are nullable, the rest always bound.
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
        statement.c(12, entity.getId());
    }
}
