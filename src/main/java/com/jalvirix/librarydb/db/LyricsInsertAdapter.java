/*
 * Builds the SQL for inserting one row into the lyrics table and binds a LyricsEntity to it.
 * Room's adapter base takes the text from createQuery and calls bind once per entity. UserDataDao
 * pairs this class with LyricsUpdateAdapter inside an upsert adapter.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class LyricsInsertAdapter extends EntityInsertAdapter {
    LyricsInsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // The untyped entry point casts to LyricsEntity, so passing any other type fails with a
        // ClassCastException before anything is bound.
        bindEntity(statement, (LyricsEntity) entity);
    }

    @Override
    protected String createQuery() {
        return "INSERT INTO `lyrics` (`user_key`,`json`,`user_edited`) VALUES (?,?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, LyricsEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Placeholder indexes are 1-based and follow the column list in createQuery: 1 is the key,
        // 2 is the json text and 3 is the edited flag.
        statement.bindText((int)1, entity.getUserKey());
        statement.bindText((int)2, entity.getJson());
        // The flag is stored as the integer 1 or 0. The read paths in UserDataDao turn it back
        // into a boolean with != 0.
        statement.bindLong((int)3, (long)(entity.getUserEdited() ? 1 : 0));
    }
}
