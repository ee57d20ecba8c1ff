/*
 * Supplies the system time in milliseconds as a Function0, the default clock ServerTrackResolver's
 * server cache ages against.
 */
package app.imagecache;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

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
