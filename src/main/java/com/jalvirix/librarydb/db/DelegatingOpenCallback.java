package com.jalvirix.librarydb.db;

import app.db.c_2;
import app.db.d_2;

import t8.l_2;

// Passes the open-helper callbacks on to the wrapped [callback], except c, which is ignored.
public final class DelegatingOpenCallback extends d_2.a_2 {
    /**
     * The wrapped callback; every override except c forwards to it with the same arguments.
     */
    final d_2.a_2 callback;

    /**
     * version goes straight to the base class; the caller supplies the wrapped callback's own
     * value.
     */
    DelegatingOpenCallback(d_2.a_2 callback, int version) {
        super(version);
        this.callback = callback;
    }

    @Override
    public void b(c_2 supportDatabase) {
        l_2.h(supportDatabase, "db");
        this.callback.b(supportDatabase);
    }

    @Override
    public void c(c_2 supportDatabase) {
        l_2.h(supportDatabase, "db");
    }

    @Override
    public void d(c_2 supportDatabase) {
        l_2.h(supportDatabase, "db");
        this.callback.d(supportDatabase);
    }

    @Override
    public void e(c_2 supportDatabase, int oldVersion, int newVersion) {
        l_2.h(supportDatabase, "db");
        this.callback.e(supportDatabase, oldVersion, newVersion);
    }

    @Override
    public void f(c_2 db) {
        l_2.h(db, "db");
        this.callback.f(db);
    }

    @Override
    public void g(c_2 supportDatabase, int oldVersion, int newVersion) {
        l_2.h(supportDatabase, "db");
        this.callback.g(supportDatabase, oldVersion, newVersion);
    }
}
