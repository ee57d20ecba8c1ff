package com.jalvirix.librarydb.db;

import androidx.room.i_2;

import q3.d_2;

import t8.l_2;

public final class ScanBlacklistInsertAdapter extends i_2 {
    ScanBlacklistInsertAdapter() {
    }

    @Override
    public void a(d_2 statement, Object entity) {
        bind(statement, (ScanBlacklistEntity) entity);
    }

    @Override
    protected String b() {
        // Plain INSERT: a conflicting row aborts the statement. Parameter positions follow the
        // column list.
        return "INSERT INTO `scan_blacklist` (`key`,`size`,`mtime`,`reason`,`at`) VALUES (?,?,?,?,?)";
    }

    protected void bind(d_2 statement, ScanBlacklistEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.H(1, entity.getKey());
        // size, mtime and reason are nullable; key and at are always bound.
        Long size = entity.getSize();
        if (size == null) {
            statement.d(2);
        } else {
            statement.c(2, size.longValue());
        }
        Long mtime = entity.getMtime();
        if (mtime == null) {
            statement.d(3);
        } else {
            statement.c(3, mtime.longValue());
        }
        String reason = entity.getReason();
        if (reason == null) {
            statement.d(4);
        } else {
            statement.H(4, reason);
        }
        statement.c(5, entity.getAt());
    }
}
