/*
 * Supplies the system time in milliseconds as a Function0, the default clock ServerTrackResolver's
 * server cache ages against.
 */
package app.imagecache;

import s8.Function0;

import t8.FunctionReferenceImpl;

// Function reference to System.currentTimeMillis(), the default clock.
final class ClockMillis extends FunctionReferenceImpl implements Function0 {
	public static final ClockMillis INSTANCE = new ClockMillis();

	ClockMillis() {
		super(0, java.lang.System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
	}

	@Override
	public final Long invoke() {
		return Long.valueOf(System.currentTimeMillis());
	}
}
