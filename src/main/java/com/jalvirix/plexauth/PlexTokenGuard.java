package com.jalvirix.plexauth;

import e8.d_2;
import e8.e_2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import n9.b0_2;
import n9.u_2;
import n9.v_2;
import n9.z_2;

import s8.a_2;

import t8.g_2;
import t8.l_2;

/**
 * Guards the X-Plex-Token header: a request carrying it is only sent to a
 * URL that passes [isTrusted], and a redirect answering such a request is
 * refused. Each refusal is recorded in the block reasons.
 */
public final class PlexTokenGuard {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared instance, created on first use with the system clock.
     */
    private static final d_2 instance = e_2.b(() -> createDefault());
    private final a_2 clock;
    private final ConcurrentHashMap verifiedMachines;
    /**
     * Each refusal appends here. clear() does not empty this list.
     */
    private final CopyOnWriteArrayList blockReasons;
    private final v_2 interceptor;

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

        public Companion(g_2 constructorMarker) {
            this();
        }

        public final PlexTokenGuard getInstance() {
            return (PlexTokenGuard) PlexTokenGuard.instance.getValue();
        }
    }

    public PlexTokenGuard(a_2 clock) {
        this.clock = clock;
        this.verifiedMachines = new ConcurrentHashMap();
        this.blockReasons = new CopyOnWriteArrayList();
        PlexTokenGuard guard = this;
        this.interceptor = chain -> intercept(guard, chain);
    }

    public PlexTokenGuard(a_2 clock, int mask, g_2 constructorMarker) {
        // When bit 1 of mask is set, the clock argument is replaced by SystemClock2.
        this((mask & 1) != 0 ? SystemClock2.INSTANCE : clock);
    }

    private static final PlexTokenGuard createDefault() {
        return new PlexTokenGuard(null, 1, null);
    }

    /**
     * The origin check runs before the request is sent. A refused response is closed before
     * throwing so it is not left open.
     */
    private static final b0_2 intercept(PlexTokenGuard guard, v_2.a_2 chain) {
        try {
            z_2 request = chain.b();
            boolean carriesToken = request.d("X-Plex-Token") != null;
            if (carriesToken) {
                u_2 url = request.j();
                // With no MachineTag the machine id is "", which isMachineVerified always rejects.
                MachineTag tag = (MachineTag) request.i(MachineTag.class);
                String machine = tag != null ? tag.getMachineId() : null;
                if (!guard.isTrusted(url, machine == null ? "" : machine)) {
                    guard.blockReasons.add("http token");
                    throw new TokenBlocked("unverified origin");
                }
            }
            b0_2 response = chain.a(request);
            if (carriesToken && response.d0()) {
                response.close();
                guard.blockReasons.add("redirect");
                throw new TokenBlocked("redirect");
            }
            return response;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Whether the token may be put on this URL, given the machine id
     * expected there.
     */
    public final boolean isTrusted(u_2 url, String machine) {
        // URLs for which i() holds are trusted without any machine check.
        if (url.i()) {
            return true;
        }
        return isMachineVerified(url, machine);
    }

    public final String keyOf(u_2 url) {
        return url.r() + "://" + url.h() + ':' + url.m();
    }

    public final boolean isMachineVerified(u_2 url, String machine) {
        if (machine.length() == 0) {
            return false;
        }
        MachineRecord known = (MachineRecord) this.verifiedMachines.get(keyOf(url));
        if (known == null) {
            return false;
        }
        if (!l_2.d(known.getMachine(), machine)) {
            return false;
        }
        // A negative age, such as after the clock moves back, is untrusted. A record verified at
        // 1,000,000 ms is trusted until 1,899,999 ms and rejected from 1,900,000 ms.
        long age = ((Number) this.clock.b()).longValue() - known.getVerifiedAt();
        // A verification is trusted for 15 minutes.
        return 0 <= age && age < 900000L;
    }

    /**
     * An empty machine id is ignored. A new verification replaces the origin's record and restarts
     * its window.
     */
    public final void markVerified(u_2 url, String machine) {
        if (machine.length() > 0) {
            MachineRecord machineRecord = new MachineRecord(machine, ((Number) this.clock.b()).longValue());
            this.verifiedMachines.put(keyOf(url), machineRecord);
        }
    }

    /** Forgets all verified origins. */
    public final void clear() {
        this.verifiedMachines.clear();
    }

    public final v_2 getInterceptor() {
        return this.interceptor;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
