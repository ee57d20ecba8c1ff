package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import q3.d_2;

import t8.l_2;

public final class LyricsInsertAdapter extends EntityInsertAdapter {
    LyricsInsertAdapter() {
    }

    @Override
    public void bind(d_2 statement, Object entity) {
        bindEntity(statement, (LyricsEntity) entity);
    }

    @Override
    protected String createQuery() {
        // This is a plain INSERT. It must fail on an existing user_key for the upsert to fall back
        // to LyricsUpdateAdapter.
        return "INSERT INTO `lyrics` (`user_key`,`json`,`user_edited`) VALUES (?,?,?)";
    }

    protected void bindEntity(d_2 statement, LyricsEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.H((int)1, entity.getUserKey());
        // json has no null branch, and user_edited is stored as 1 or 0.
        statement.H((int)2, entity.getJson());
        statement.c((int)3, (long)(entity.getUserEdited() ? 1 : 0));
    }
}
