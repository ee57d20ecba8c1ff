/*
 * Binds a ScanBlacklistEntity to an UPDATE of scan_blacklist that rewrites all five columns of the
 * row whose key matches.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ScanBlacklistUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    ScanBlacklistUpdateAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (ScanBlacklistEntity) entity);
    }

    @Override
    protected String createQuery() {
        return "UPDATE `scan_blacklist` SET `key` = ?,`size` = ?,`mtime` = ?,`reason` = ?,`at` = ? WHERE `key` = ?";
    }

    /**
     * Parameters 1 to 5 follow the SET list, and the nullable size, mtime and reason become SQL
     * NULL.
     */
    protected void bind(SQLiteStatement statement, ScanBlacklistEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindText(1, entity.getKey());
        Long size = entity.getSize();
        if (size == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, size.longValue());
        }
        Long mtime = entity.getMtime();
        if (mtime == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, mtime.longValue());
        }
        String reason = entity.getReason();
        if (reason == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, reason);
        }
        statement.bindLong(5, entity.getAt());
        // The key is bound a second time for the WHERE clause, so the row found is the one whose
        // key already equals the new key.
        statement.bindText(6, entity.getKey());
    }
}
