package app.backup;

import s8.a_2;
import t8.j_2;

/**
 * Default backup-naming clock; wall-clock milliseconds, so readings can move backwards when device
 * time changes.
 */
final class CurrentTimeClock extends j_2 implements a_2 {
    public static final CurrentTimeClock INSTANCE = new CurrentTimeClock();

    CurrentTimeClock() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long b() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
