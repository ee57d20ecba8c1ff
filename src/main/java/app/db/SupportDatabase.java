/*
 * Closeable database abstraction covering transactions, compiled statements, plain and cancellable
 * queries, and table insert and update with a conflict-algorithm code; SqlQuery is one
 * SupportQuery that rawQuery accepts.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SupportDatabase extends Closeable {
    void beginTransaction();

    void beginTransactionNonExclusive();

    void closeDatabase();

    CompiledStatement compileStatement(String sql);

    void endTransaction();

    void execPlain(String sql);

    void execSQL(String sql, Object[] bindArgs);

    List getAttachedDbs();

    String getPath();

    int getVersion();

    boolean inTransaction();

    long insert(String table, int conflictAlgorithm, ContentValues values);

    boolean isOpen();

    boolean isReadOnly();

    boolean isWriteAheadLoggingEnabled();

    Cursor query(String query);

    Cursor rawQuery(SupportQuery query);

    Cursor rawQueryWithCancel(SupportQuery query, CancellationSignal cancellationSignal);

    /**
     * The default close path delegates to closeDatabase, so implementers only supply that method.
     */
    default void releaseResources() {
        closeDatabase();
    }

    void setTransactionSuccessful();

    int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs);
}
