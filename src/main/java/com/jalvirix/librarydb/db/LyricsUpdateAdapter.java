/*
 * Builds the UPDATE for one lyrics row, found by its user key, and binds a LyricsEntity to it.
 * UserDataDao uses it as the fallback half of its lyrics upsert adapter.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class LyricsUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    LyricsUpdateAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (LyricsEntity) entity);
    }

    @Override
    protected String createQuery() {
        // Every column is rewritten, including user_key. Because the WHERE value is the same key,
        // the row keeps its key and only json and user_edited change.
        return "UPDATE `lyrics` SET `user_key` = ?,`json` = ?,`user_edited` = ? WHERE `user_key` = ?";
    }

    protected void bindEntity(SQLiteStatement statement, LyricsEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindText((int)1, entity.getUserKey());
        statement.bindText((int)2, entity.getJson());
        statement.bindLong((int)3, (long)(entity.getUserEdited() ? 1 : 0));
        // Placeholder 4 is the WHERE clause and gets the same key as placeholder 1. For the key
        // "t:5", both the SET and the WHERE bind "t:5", so exactly that row is updated in place.
        statement.bindText((int)4, entity.getUserKey());
    }
}
