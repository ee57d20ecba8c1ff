package com.jalvirix.librarydb.db;

import androidx.room.g_2;

import q3.d_2;

import t8.l_2;

public final class ScanBlacklistUpdateAdapter extends g_2 {
    ScanBlacklistUpdateAdapter() {
    }

    @Override
    public void a(d_2 statement, Object entity) {
        bind(statement, (ScanBlacklistEntity) entity);
    }

    @Override
    protected String b() {
        // The row is matched by key, bound a second time at position 6 from the same entity, so an
        // update never changes which key a row has.
        return "UPDATE `scan_blacklist` SET `key` = ?,`size` = ?,`mtime` = ?,`reason` = ?,`at` = ? WHERE `key` = ?";
    }

    protected void bind(d_2 statement, ScanBlacklistEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.H(1, entity.getKey());
        // size, mtime and reason are the nullable columns.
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
        statement.H(6, entity.getKey());
    }
}
