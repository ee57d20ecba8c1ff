package app.jellyfin;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

/** SharedPreferences store for the Jellyfin profile and the device id. */
public final class JellyfinProfileStore {
	private final SharedPreferences prefs;
	public static final DeviceIdGenerator Companion = new DeviceIdGenerator(null);

	/**
	 * Creates a store over the app's private "npod_server_jellyfin" preferences.
	 */
	public JellyfinProfileStore(Context context) {
		this(prefsFor(context));
	}

	private static SharedPreferences prefsFor(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		// Mode 0 is Context.MODE_PRIVATE; the application context keeps the store from holding on
		// to an Activity.
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("npod_server_jellyfin", 0);
		Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
		return sharedPreferences;
	}

	/**
	 * Creates a store over the given SharedPreferences.
	 */
	public JellyfinProfileStore(SharedPreferences prefs) {
		Intrinsics.checkNotNullParameter(prefs, "prefs");
		this.prefs = prefs;
	}

	/** Removes the stored profile. */
	public final synchronized void clearProfile() {
		// commit writes synchronously; its result is ignored, so a failed removal goes unreported.
		this.prefs.edit().remove("profile").commit();
	}

	/** Returns the stored profile, or null when it is missing or cannot be parsed. */
	public final synchronized JellyfinProfile getProfile() {
		JellyfinProfile profile = null;
		String raw = this.prefs.getString("profile", null);
		if (raw != null) {
			Object result;
			try {
				// Malformed JSON and profiles missing a required id both end as null; the stored
				// string is left in place.
				result = (Object) (JellyfinProfile.Companion.parse(new JSONObject(raw)));
			} catch (Throwable e) {
				result = (Object) (kotlin.ResultKt.createFailure(e));
			}
			if (!(result instanceof kotlin.Result.Failure)) {
				profile = (JellyfinProfile) result;
			}
		}

		return profile;
	}

	/**
	 * Updates the profile only when it exists and still belongs to `serverId`.
	 */
	public final synchronized void updateProfile(String serverId, Function1 change) {
		Intrinsics.checkNotNullParameter(serverId, "serverId");
		Intrinsics.checkNotNullParameter(change, "change");
		// The nested getProfile and saveProfile calls reenter this object's lock, so no other
		// store call runs between the read and the write.
		JellyfinProfile current = this.getProfile();
		if (current == null) {
			return;
		}
		if (!Intrinsics.areEqual(current.getServerId(), serverId)) {
			return;
		}
		this.saveProfile((JellyfinProfile) change.invoke(current));
	}

	/**
	 * Writes the profile synchronously; throws when the write fails.
	 */
	public final synchronized void saveProfile(JellyfinProfile profile) {
		Intrinsics.checkNotNullParameter(profile, "p");
		if (!this.prefs.edit().putString("profile", profile.toJson().toString()).commit()) {
			throw new IllegalStateException("profile write failed");
		}
	}

	/**
	 * Returns the stored device id, or null when none is stored.
	 */
	public final synchronized String getDeviceId() {
		String id = this.prefs.getString("deviceId", null);
		// An empty stored id counts as absent, so getOrCreateDeviceId replaces it.
		return id != null && ((CharSequence) id).length() > 0 ? id : null;
	}

	/** Returns the stored device id, or creates and stores a new one; a failed write is ignored. */
	public final synchronized String getOrCreateDeviceId() {
		String existing = this.getDeviceId();
		if (existing != null) {
			return existing;
		}
		String deviceId = DeviceIdGenerator.generateId$default(Companion, 0L, null, 3, null);

		// A failed write is swallowed and the new id still returned, so the next call may generate
		// a different one.
		try {
			this.saveDeviceId(deviceId);
		} catch (Throwable e) {
		}
		return deviceId;
	}

	public final synchronized void saveDeviceId(String id) {
		Intrinsics.checkNotNullParameter(id, "id");
		if (!this.prefs.edit().putString("deviceId", id).commit()) {
			throw new IllegalStateException("device id write failed");
		}
	}

	/** Generates device ids from a random part and a timestamp. */
	public static final class DeviceIdGenerator {
		private DeviceIdGenerator() {
		}

		public DeviceIdGenerator(DefaultConstructorMarker marker) {
			this();
		}

		public final String buildId(long now, Random random) {
			Intrinsics.checkNotNullParameter(random, "random");
			// The unsigned shift keeps 53 random bits, never negative; both parts print in base 36
			// with no separator, e.g. now 36 prints "10".
			return "npod-" + Long.toString(random.nextLong() >>> 11, 36) + Long.toString(now, 36);
		}

		/** Uses the current time when mask bit 1 is set and a SecureRandom when mask bit 2 is set. */
		public static String generateId$default(DeviceIdGenerator generator, long now, Random random, int mask, Object unused) {
			if ((mask & 1) != 0) {
				now = System.currentTimeMillis();
			}

			if ((mask & 2) != 0) {
				random = new SecureRandom();
			}

			return generator.buildId(now, random);
		}

	}
}
