/*
 * Binds a ScanBlacklistEntity to a plain INSERT into scan_blacklist, with the positional
 * parameters 1 to 5 in the column order key, size, mtime, reason, at.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ScanBlacklistInsertAdapter extends EntityInsertAdapter {
    ScanBlacklistInsertAdapter() {
    }

    /**
     * Untyped entry point. The cast throws ClassCastException if the entity is of any other type.
     */
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (ScanBlacklistEntity) entity);
    }

    @Override
    protected String createQuery() {
        return "INSERT INTO `scan_blacklist` (`key`,`size`,`mtime`,`reason`,`at`) VALUES (?,?,?,?,?)";
    }

    /**
     * Nullable size, mtime and reason become SQL NULL rather than 0 or empty text. key and at are
     * always bound.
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
    }
}
