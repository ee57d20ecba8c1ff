/*
 * Concrete HistoryDao that only stores the RoomDatabase passed to it and defines no queries; its
 * companion's emptyList returns Kotlin's read-only empty list.
 */
package com.jalvirix.librarydb.db;

import androidx.room.RoomDatabase;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpProbeDao extends HistoryDao {
    public static final Companion Companion = new Companion(null);

    private final RoomDatabase database;

    public NoOpProbeDao(RoomDatabase __db) {
        super();
        // Rejects a null database at construction.
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.database = __db;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
