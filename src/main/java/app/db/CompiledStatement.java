/*
 * Adds execute calls that return nothing, a long or an int.
 */
package app.db;

public interface CompiledStatement extends SupportStatement {
    void executeVoid();

    long executeInsert();

    int executeUpdateDelete();
}
