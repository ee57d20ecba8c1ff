package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

import t8.l_2;

public final class LyricsUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    LyricsUpdateAdapter() {
    }

    @Override
    public void bind(d_2 statement, Object entity) {
        bindEntity(statement, (LyricsEntity) entity);
    }

    @Override
    protected String createQuery() {
        // This rewrites user_key with the value it matches on, so only json and user_edited
        // change. Renames go through the lyrics key updates in UserDataDao.
        return "UPDATE `lyrics` SET `user_key` = ?,`json` = ?,`user_edited` = ? WHERE `user_key` = ?";
    }

    protected void bindEntity(d_2 statement, LyricsEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.H((int)1, entity.getUserKey());
        statement.H((int)2, entity.getJson());
        statement.c((int)3, (long)(entity.getUserEdited() ? 1 : 0));
        // Position 4 is the WHERE key, bound from the same getter as position 1.
        statement.H((int)4, entity.getUserKey());
    }
}
