/*
 * Keeps the Plex token off untrusted connections through an OkHttp interceptor. HTTPS URLs always
 * pass. Plain HTTP passes only if markVerified recorded the same machine id for that scheme, host
 * and port within the last 15 minutes. Records live in a concurrent map shared by every request
 * through this guard, and each refusal appends a reason to a copy-on-write list. A shared instance
 * is built lazily with the system clock, and the public constructor accepts any millisecond clock.
 */
package com.jalvirix.plexauth;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Guards the X-Plex-Token header: a request carrying it is only sent to a
 * URL that passes [isTrusted], and a redirect answering such a request is
 * refused. Each refusal is recorded in the block reasons.
 */
public final class PlexTokenGuard {
    public static final Companion Companion = new Companion(null);
    /**
     * Built on the first getInstance call and reused after that. It goes through the mask
     * constructor, so its clock is SystemClock2.
     */
    private static final Lazy<PlexTokenGuard> instance = LazyKt.lazy(() -> createDefault());
    private final Function0<Long> clock;
    private final ConcurrentHashMap verifiedMachines;
    private final CopyOnWriteArrayList blockReasons;
    private final Interceptor interceptor;

    /** A machine id verified at an origin, and when it was verified. */
    private static final class MachineRecord {
        private final String machine;
        private final long verifiedAt;

        public MachineRecord(String machine, long verifiedAt) {
            this.machine = machine;
            this.verifiedAt = verifiedAt;
        }

        public final String getMachine() {
            return this.machine;
        }

        public final long getVerifiedAt() {
            return this.verifiedAt;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public static PlexTokenGuard getInstance() {
            return PlexTokenGuard.instance.getValue();
        }
    }

    public PlexTokenGuard(Function0<Long> clock) {
        this.clock = clock;
        this.verifiedMachines = new ConcurrentHashMap();
        this.blockReasons = new CopyOnWriteArrayList();
        PlexTokenGuard guard = this;
        // The interceptor captures this guard, so every client using it shares one set of verified
        // origins.
        this.interceptor = chain -> intercept(guard, chain);
    }

    /**
     * Kotlin default-argument bridge: bit 1 of mask swaps the passed clock for SystemClock2.
     */
    public PlexTokenGuard(Function0<Long> clock, int mask, DefaultConstructorMarker constructorMarker) {
        this((mask & 1) != 0 ? SystemClock2.INSTANCE : clock);
    }

    private static final PlexTokenGuard createDefault() {
        return new PlexTokenGuard(null, 1, null);
    }

    private static final Response intercept(PlexTokenGuard guard, Interceptor.Chain chain) {
        try {
            Request request = chain.request();
            // Requests without the header pass straight through, and their redirects are not
            // checked either.
            boolean carriesToken = request.header("X-Plex-Token") != null;
            if (carriesToken) {
                HttpUrl url = request.url();
                // With no PlexMachineIdentity the machine id is "", which isMachineVerified always rejects.
                PlexMachineIdentity tag = request.tag(PlexMachineIdentity.class);
                String machine = tag != null ? tag.getMachineIdentifier() : null;
                if (!guard.isTrusted(url, machine == null ? "" : machine)) {
                    guard.blockReasons.add("http token");
                    throw new TokenBlocked("unverified origin");
                }
            }
            Response response = chain.proceed(request);
            // The redirect response is closed before throwing so its connection is released.
            // TokenBlocked is an IOException, so the call fails with an ordinary IO error.
            if (carriesToken && response.isRedirect()) {
                response.close();
                guard.blockReasons.add("redirect");
                throw new TokenBlocked("redirect");
            }
            return response;
        } catch (Throwable th) {
            // Rethrows an IOException from proceed, and the TokenBlocked raised above, unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Whether the token may be put on this URL, given the machine id
     * expected there.
     */
    public final boolean isTrusted(HttpUrl url, String machine) {
        if (url.isHttps()) {
            return true;
        }
        return isMachineVerified(url, machine);
    }

    public final String keyOf(HttpUrl url) {
        return url.scheme() + "://" + url.host() + ':' + url.port();
    }

    public final boolean isMachineVerified(HttpUrl url, String machine) {
        if (machine.length() == 0) {
            return false;
        }
        MachineRecord known = (MachineRecord) this.verifiedMachines.get(keyOf(url));
        if (known == null) {
            return false;
        }
        if (!Intrinsics.areEqual(known.getMachine(), machine)) {
            return false;
        }
        // Example: a record verified at 1000 ms passes a check at 900999 (age 899999) and fails
        // one at 901000. A clock that moved backwards gives a negative age and also fails.
        long age = ((Number) this.clock.invoke()).longValue() - known.getVerifiedAt();
        // A verification is trusted for 15 minutes.
        return 0 <= age && age < 900000L;
    }

    /**
     * An empty machine id is ignored. Otherwise the record replaces any earlier one for the origin
     * and restarts its 15-minute window.
     */
    public final void markVerified(HttpUrl url, String machine) {
        if (machine.length() > 0) {
            MachineRecord machineRecord = new MachineRecord(machine, ((Number) this.clock.invoke()).longValue());
            this.verifiedMachines.put(keyOf(url), machineRecord);
        }
    }

    /** Forgets all verified origins. */
    public final void clear() {
        // Recorded block reasons are kept; only verified origins are dropped.
        this.verifiedMachines.clear();
    }

    public final Interceptor getInterceptor() {
        return this.interceptor;
    }

    /**
     * Rethrows any throwable without declaring it, so intercept can pass checked exceptions
     * through the interceptor.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
