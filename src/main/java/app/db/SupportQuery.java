/*
 * Holds SQL text plus a way to bind its arguments onto a statement.
 */
package app.db;

public interface SupportQuery {
    String getSql();

    void bindTo(SupportStatement statement);
}
