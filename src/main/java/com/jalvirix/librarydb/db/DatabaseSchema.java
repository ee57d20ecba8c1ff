package com.jalvirix.librarydb.db;

import androidx.room.migration.Migration;

/** The migrations of LibraryDatabase. Schema version 4 is the first that this app writes. */
public final class DatabaseSchema {
    public static final DatabaseSchema INSTANCE = new DatabaseSchema();
    private final Migration[] migrations = new Migration[0];

    private DatabaseSchema() {
    }

    public Migration[] getMigrations() {
        return migrations;
    }
}
