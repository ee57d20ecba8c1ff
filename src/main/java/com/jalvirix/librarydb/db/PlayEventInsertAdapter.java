/*
 * Builds the SQL that inserts one play_event row and binds a PlayEventEntity to its nine
 * placeholders. UserDataDao calls this adapter's insertAndReturnId, so each recorded play yields
 * the row id that the database stored.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PlayEventInsertAdapter extends EntityInsertAdapter {
    PlayEventInsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (PlayEventEntity) entity);
    }

    @Override
    protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with no id yet gets a key
        // chosen by the database. A non-zero id is stored as given. OR ABORT makes a conflict fail
        // the statement with an exception rather than skip or replace the row.
        return "INSERT OR ABORT INTO `play_event` (`id`,`user_key`,`track_id`,`started_at`,`listened_ms`,`duration_ms`,`completed`,`skipped`,`context`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, PlayEventEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The raw id, including 0, goes to the nullif placeholder, which does the zero check in
        // SQL.
        statement.bindLong((int)1, entity.getId());
        statement.bindText((int)2, entity.getUserKey());
        String _tmpTrackId = entity.getTrackId();
        // The track id, duration and context may be null in the entity. Each one is checked and
        // bound as SQL NULL, because bindText and bindLong take only concrete values.
        if (_tmpTrackId == null) {
            statement.bindNull((int)3);
        } else {
            statement.bindText((int)3, _tmpTrackId);
        }

        statement.bindLong((int)4, entity.getStartedAt());
        statement.bindLong((int)5, entity.getListenedMs());
        Long _tmpDurationMs = entity.getDurationMs();
        if (_tmpDurationMs == null) {
            statement.bindNull((int)6);
        } else {
            statement.bindLong((int)6, _tmpDurationMs);
        }

        // Both completed and skipped are stored as 1 or 0 in their own columns, so a play can have
        // both flags set or neither.
        statement.bindLong((int)7, (long)(entity.getCompleted() ? 1 : 0));
        statement.bindLong((int)8, (long)(entity.getSkipped() ? 1 : 0));
        String _tmpContext = entity.getContext();
        if (_tmpContext == null) {
            statement.bindNull((int)9);
        } else {
            statement.bindText((int)9, _tmpContext);
        }

    }
}
