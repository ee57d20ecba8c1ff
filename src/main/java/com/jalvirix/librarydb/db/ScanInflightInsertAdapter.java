package com.jalvirix.librarydb.db;

import androidx.room.i_2;

import q3.d_2;

import t8.l_2;

public final class ScanInflightInsertAdapter extends i_2 {
    ScanInflightInsertAdapter() {
    }

    @Override
    public void a(d_2 statement, Object entity) {
        bind(statement, (ScanInflightEntity) entity);
    }

    @Override
    protected String b() {
        // OR REPLACE: a row conflicting on a unique or primary-key column is deleted and replaced
        // by this one.
        return "INSERT OR REPLACE INTO `scan_inflight` (`key`,`uri`,`batch_size`,`started_at`,`size`,`mtime`) VALUES (?,?,?,?,?,?)";
    }

    protected void bind(d_2 statement, ScanInflightEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.H(1, entity.getKey());
        statement.H(2, entity.getUri());
        statement.c(3, entity.getBatchSize());
        statement.c(4, entity.getStartedAt());
        // size and mtime are the nullable columns; key, uri, batch_size and started_at are always
        // bound.
        Long size = entity.getSize();
        if (size == null) {
            statement.d(5);
        } else {
            statement.c(5, size.longValue());
        }
        Long mtime = entity.getMtime();
        if (mtime == null) {
            statement.d(6);
        } else {
            statement.c(6, mtime.longValue());
        }
    }
}
