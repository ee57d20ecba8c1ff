/*
 * Closeable statement with per-type bind methods addressed by parameter index, followed by
 * execute.
 */
package app.db;

import java.io.Closeable;

public interface SupportStatement extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);

    void execute();
}
