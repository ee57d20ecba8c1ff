/*
 * Pairs an SQL string with an optional argument array and, when bindTo is called, binds the
 * arguments in order onto a SupportStatement. The shared Companion picks the bind method from each
 * argument's runtime type, so callers pass plain Java values.
 */
package app.db;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SqlQuery implements SupportQuery {
    private final String sql;
    private final Object[] bindArgs;

    public SqlQuery(String query) {
        this(query, null);
    }

    /**
     * A null bindArgs means there are no parameters; the array is stored as given, so later
     * changes to it show up at bind time.
     */
    public SqlQuery(String sql, Object[] bindArgs) {
        Intrinsics.checkNotNullParameter(sql, "query");
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    @Override
    public String getSql() {
        return this.sql;
    }

    @Override
    public void bindTo(SupportStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        companion.bindAll(statement, this.bindArgs);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Maps each argument by runtime type: null to bindNull, byte[] to bindBlob, Float and
         * Double to bindDouble, the integer boxes to bindLong, String to bindString, and Boolean
         * to 1 or 0; any other type throws IllegalArgumentException. A Float is widened, so 0.1f
         * binds as 0.10000000149011612.
         */
        private final void bindArgument(SupportStatement statement, int index, Object arg) {
            if (arg == null) {
                statement.bindNull(index);
                return;
            }
            if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
                return;
            }
            if (arg instanceof Float) {
                statement.bindDouble(index, ((Number) arg).floatValue());
                return;
            }
            if (arg instanceof Double) {
                statement.bindDouble(index, ((Number) arg).doubleValue());
                return;
            }
            if (arg instanceof Long) {
                statement.bindLong(index, ((Number) arg).longValue());
                return;
            }
            if (arg instanceof Integer) {
                statement.bindLong(index, ((Number) arg).intValue());
                return;
            }
            if (arg instanceof Short) {
                statement.bindLong(index, ((Number) arg).shortValue());
                return;
            }
            if (arg instanceof Byte) {
                statement.bindLong(index, ((Number) arg).byteValue());
                return;
            }
            if (arg instanceof String) {
                statement.bindString(index, (String) arg);
                return;
            }
            if (!(arg instanceof Boolean)) {
                throw new IllegalArgumentException(
                        "Cannot bind " + arg + " at index " + index + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                );
            }
            statement.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
        }

        /**
         * A null array binds nothing; an unsupported element throws partway through, after the
         * earlier elements are already bound.
         */
        public final void bindAll(SupportStatement statement, Object[] bindArgs) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            if (bindArgs == null) {
                return;
            }
            int index = 0;
            int length = bindArgs.length;
            // Statement parameter indices are 1-based
            while (index < length) {
                Object arg = bindArgs[index];
                index++;
                bindArgument(statement, index, arg);
            }
        }
    }

    /**
     * The single shared instance that bindTo uses; it holds no state.
     */
    public static final Companion companion = new Companion(null);
}
