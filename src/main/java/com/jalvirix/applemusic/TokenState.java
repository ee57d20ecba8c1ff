/*
 * Models a token read as one of three outcomes: Present with both tokens, Absent when nothing is
 * stored, or Busy when the store can't be read right now. Absent and Busy are singletons that
 * callers compare by identity, and Present is the only variant that carries data.
 */
package com.jalvirix.applemusic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** The vault's possible read outcomes: "no tokens" and "can't read right now" are distinct states. */
public abstract class TokenState {

    /**
     * Private, so only the nested classes can extend it; they call it through the marker
     * constructor.
     */
    private TokenState() {
    }

    public /* synthetic */ TokenState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Present extends TokenState {

        private final String developerToken;

        private final String userToken;

        /**
         * When set, AppleMusicRuntime keeps forceRebuild on after reading this value, so it keeps
         * re-reading the tokens.
         */
        private final boolean persistent;

        public Present(String developerToken, String userToken, boolean persistent) {
            super(null);
            Intrinsics.checkNotNullParameter(developerToken, "developerToken");
            Intrinsics.checkNotNullParameter(userToken, "userToken");
            this.developerToken = developerToken;
            this.userToken = userToken;
            this.persistent = persistent;
        }

        public /* synthetic */ Present(String str, String str2, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Bit 4 of the mask marks persistent as omitted, which defaults it to false.
            this(str, str2, (i & 4) != 0 ? false : z);
        }

        public final String getDeveloperToken() {
            return this.developerToken;
        }

        public final boolean isPersistent() {
            return this.persistent;
        }

        public final String getUserToken() {
            return this.userToken;
        }

        public String toString() {
            return "Present(<redacted>)";
        }
    }

    public static final class Absent extends TokenState {

        public static final Absent instance = new Absent();

        private Absent() {
            super(null);
        }
    }

    public static final class Busy extends TokenState {

        public static final Busy instance = new Busy();

        private Busy() {
            super(null);
        }
    }
}
