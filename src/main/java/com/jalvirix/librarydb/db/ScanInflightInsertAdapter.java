/*
 * Binds a ScanInflightEntity to an INSERT OR REPLACE into scan_inflight. Under REPLACE, SQLite
 * deletes any existing row that clashes on a unique constraint before inserting, so writing the
 * same entry twice does not fail.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ScanInflightInsertAdapter extends EntityInsertAdapter {
    ScanInflightInsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (ScanInflightEntity) entity);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `scan_inflight` (`key`,`uri`,`batch_size`,`started_at`,`size`,`mtime`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * key, uri, batch size and start time are always bound. Nullable size and mtime become SQL
     * NULL.
     */
    protected void bind(SQLiteStatement statement, ScanInflightEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindText(1, entity.getKey());
        statement.bindText(2, entity.getUri());
        statement.bindLong(3, entity.getBatchSize());
        statement.bindLong(4, entity.getStartedAt());
        Long size = entity.getSize();
        if (size == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, size.longValue());
        }
        Long mtime = entity.getMtime();
        if (mtime == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, mtime.longValue());
        }
    }
}
