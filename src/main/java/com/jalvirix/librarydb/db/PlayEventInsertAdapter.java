package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import q3.d_2;

import t8.l_2;

/**
 * Insert-only adapter for play_event, used by insertPlayEvent.
 */
public final class PlayEventInsertAdapter extends EntityInsertAdapter {
    PlayEventInsertAdapter() {
    }

    @Override
    public void bind(d_2 statement, Object entity) {
        bindEntity(statement, (PlayEventEntity) entity);
    }

    @Override
    protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid when id is the
        // integer primary key. Any other id is inserted as given, and a duplicate aborts the
        // insert.
        return "INSERT OR ABORT INTO `play_event` (`id`,`user_key`,`track_id`,`started_at`,`listened_ms`,`duration_ms`,`completed`,`skipped`,`context`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    protected void bindEntity(d_2 statement, PlayEventEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.c((int)1, entity.getId());
        statement.H((int)2, entity.getUserKey());
        String _tmpTrackId = entity.getTrackId();
        if (_tmpTrackId == null) {
            statement.d((int)3);
        } else {
            statement.H((int)3, _tmpTrackId);
        }

        statement.c((int)4, entity.getStartedAt());
        statement.c((int)5, entity.getListenedMs());
        Long _tmpDurationMs = entity.getDurationMs();
        if (_tmpDurationMs == null) {
            statement.d((int)6);
        } else {
            statement.c((int)6, _tmpDurationMs);
        }

        // completed and skipped are stored as 1 or 0.
        statement.c((int)7, (long)(entity.getCompleted() ? 1 : 0));
        statement.c((int)8, (long)(entity.getSkipped() ? 1 : 0));
        String _tmpContext = entity.getContext();
        if (_tmpContext == null) {
            statement.d((int)9);
        } else {
            statement.H((int)9, _tmpContext);
        }

    }
}
