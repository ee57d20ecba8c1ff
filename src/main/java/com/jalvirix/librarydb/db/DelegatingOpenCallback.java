/*
 * Wraps another open-helper callback, forwarding configure, create, upgrade, downgrade and open
 * calls to it unchanged. DatabaseHelpers.createOpenHelper installs it so that framework corruption
 * reports have no effect.
 */
package com.jalvirix.librarydb.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

// Passes the open-helper callbacks on to the wrapped [callback], except c, which is ignored.
public final class DelegatingOpenCallback extends SupportSQLiteOpenHelper.Callback {
    /**
     * Receives every forwarded callback. The wrapper keeps no other state.
     */
    final SupportSQLiteOpenHelper.Callback callback;

    /**
     * The version given to super is the one the framework compares with the stored schema version
     * to choose create, upgrade or downgrade.
     */
    DelegatingOpenCallback(SupportSQLiteOpenHelper.Callback callback, int version) {
        super(version);
        this.callback = callback;
    }

    @Override
    public void onConfigure(SupportSQLiteDatabase supportDatabase) {
        Intrinsics.checkNotNullParameter(supportDatabase, "db");
        this.callback.onConfigure(supportDatabase);
    }

    /**
     * Neither the wrapped callback nor the base Callback implementation runs, so the base
     * version's deletion of the database files does not happen.
     */
    @Override
    public void onCorruption(SupportSQLiteDatabase supportDatabase) {
        Intrinsics.checkNotNullParameter(supportDatabase, "db");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase supportDatabase) {
        Intrinsics.checkNotNullParameter(supportDatabase, "db");
        this.callback.onCreate(supportDatabase);
    }

    @Override
    public void onDowngrade(SupportSQLiteDatabase supportDatabase, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(supportDatabase, "db");
        this.callback.onDowngrade(supportDatabase, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        this.callback.onOpen(db);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase supportDatabase, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(supportDatabase, "db");
        this.callback.onUpgrade(supportDatabase, oldVersion, newVersion);
    }
}
