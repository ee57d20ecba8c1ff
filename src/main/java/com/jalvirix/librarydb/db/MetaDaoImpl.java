/*
 * Room-backed MetaDao working over two tables: meta, which maps keys to long values, and
 * pending_recompute, which holds (kind, key) pairs. Each public method builds or names its SQL and
 * hands a lambda to DBUtil.performBlocking, which supplies a connection. The static helpers
 * prepare the statement, bind its parameters, step it and close it in a finally block. Reads run
 * with the read-only flag and no transaction; writes run inside a transaction. Inserts into
 * pending_recompute go through PendingRecomputeInserter.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MetaDaoImpl extends MetaDao {

    public static final Companion Companion = new Companion(null);

    private final RoomDatabase database;
    /**
     * Created once per DAO and reused for every insertPending call.
     */
    private final EntityInsertAdapter insertAdapter;

    public MetaDaoImpl(RoomDatabase __db) {
        super();
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.database = __db;
        this.insertAdapter = new PendingRecomputeInserter();
    }

    /**
     * Binds kind to parameter 1 and each key, in iteration order, to parameters 2 onward, matching
     * the placeholders deleteChunk generated; for example, three keys fill parameters 2, 3 and 4.
     */
    private static final Unit deleteKeys(String sql, String kind, List keys, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            stmt.bindText(1, kind);
            Iterator iterator = keys.iterator();
            int index = 2;
            while (iterator.hasNext()) {
                stmt.bindText(index, (String) iterator.next());
                index++;
            }
            // A single step executes the DELETE, which returns no rows.
            stmt.step();
        } finally {
            stmt.close();
        }
        return Unit.INSTANCE;
    }

    private static final int countRows(String sql, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            // COUNT(*) yields one row, but a missing row would still give 0; the long result is
            // narrowed to int.
            return stmt.step() ? (int) stmt.getLong(0) : 0;
        } finally {
            stmt.close();
        }
    }

    private static final List queryKeys(String sql, String kind, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement stmt = connection.prepare(sql);
        List result;
        try {
            stmt.bindText(1, kind);
            result = new ArrayList<>();
            // Collects each row's key in the order the query returns them, which listKeys sorts by
            // key; no matching rows give an empty list.
            while (stmt.step()) {
                result.add(stmt.getText(0));
            }
        } finally {
            stmt.close();
        }
        return result;
    }

    private static final Long findLongValue(String sql, String key, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            stmt.bindText(1, key);
            // Returns null both when no row has the key and when the stored value is SQL NULL.
            return stmt.step() && !stmt.isNull(0) ? Long.valueOf(stmt.getLong(0)) : null;
        } finally {
            stmt.close();
        }
    }

    private static final Unit runUpdateKey(String sql, String key, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            stmt.bindText(1, key);
            stmt.step();
        } finally {
            stmt.close();
        }
        return Unit.INSTANCE;
    }

    private static final Unit insertRows(MetaDaoImpl dao, List rows, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        dao.insertAdapter.insert(connection, (Iterable) rows);
        return Unit.INSTANCE;
    }

    private static final Unit putLongValue(String sql, String key, long value, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            stmt.bindText(1, key);
            stmt.bindLong(2, value);
            stmt.step();
        } finally {
            stmt.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    protected void deleteChunk(String kind, List keys) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(keys, "keys");
        // The length of the IN list depends on keys.size(), so the statement text is assembled on
        // each call; for example, two keys give "kind = ? AND `key` IN (?,?)".
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM pending_recompute WHERE kind = ");
        sb.append("?");
        sb.append(" AND `key` IN (");
        // one placeholder per key
        StringUtil.appendPlaceholders(sb, keys.size());
        sb.append(")");
        String sql = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
        DBUtil.performBlocking(database, false, true,
                connection -> deleteKeys(sql, kind, keys, (SQLiteConnection) connection));
    }

    @Override
    public int count() {
        // Read-only, non-transactional query that counts all pending rows regardless of kind.
        return ((Number) DBUtil.performBlocking(database, true, false,
                connection -> countRows("SELECT COUNT(*) FROM pending_recompute", (SQLiteConnection) connection))).intValue();
    }

    @Override
    public List listKeys(String kind) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> queryKeys("SELECT `key` FROM pending_recompute WHERE kind = ? ORDER BY `key`", kind,
                        (SQLiteConnection) connection));
    }

    @Override
    public Long findValue(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return (Long) DBUtil.performBlocking(database, true, false,
                connection -> findLongValue("SELECT value FROM meta WHERE `key` = ?", key, (SQLiteConnection) connection));
    }

    @Override
    protected void ensureKey(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Increments an existing value by 1; if no row has this key, the UPDATE changes nothing
        // and no row is created.
        DBUtil.performBlocking(database, false, true,
                connection -> runUpdateKey("UPDATE meta SET value = value + 1 WHERE `key` = ?", key, (SQLiteConnection) connection));
    }

    @Override
    public void insertPending(List rows) {
        Intrinsics.checkNotNullParameter(rows, "rows");
        DBUtil.performBlocking(database, false, true,
                connection -> insertRows(this, rows, (SQLiteConnection) connection));
    }

    @Override
    public void setValue(String key, long value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // INSERT OR REPLACE overwrites any existing value for the key, so setValue works for both
        // new and existing keys.
        DBUtil.performBlocking(database, false, true,
                connection -> putLongValue("INSERT OR REPLACE INTO meta(`key`, value) VALUES (?, ?)", key, value,
                        (SQLiteConnection) connection));
    }

    /**
     * Binds kind, then key, to the two placeholders of the insert; with OR IGNORE, a row that
     * breaks a table constraint is skipped instead of failing the write.
     */
    public static final class PendingRecomputeInserter extends EntityInsertAdapter {
        PendingRecomputeInserter() {
        }

        @Override
        protected String createQuery() {
            return "INSERT OR IGNORE INTO `pending_recompute` (`kind`,`key`) VALUES (?,?)";
        }

        protected void bindEntity(SQLiteStatement stmt, PendingRecomputeEntity entity) {
            Intrinsics.checkNotNullParameter(stmt, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            stmt.bindText(1, entity.getKind());
            stmt.bindText(2, entity.getKey());
        }

        @Override
        public void bind(SQLiteStatement sqliteStatement, Object obj) {
            // The adapter passes untyped objects; each one must be a PendingRecomputeEntity, or
            // the cast throws ClassCastException.
            bindEntity(sqliteStatement, (PendingRecomputeEntity) obj);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns Kotlin's read-only empty list.
         */
        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
