/*
 * Models the two outcomes of a Jellyfin login as value types. Ok carries the access token with the
 * user and server ids, and Failed carries a numeric status with an error text. Both compare by all
 * of their fields, but only Failed prints its fields in toString.
 */
package com.jalvirix.server.jellyfin;

import kotlin.jvm.internal.Intrinsics;

public interface LoginResult {
    /**
     * Successful login. All three strings feed equals and hashCode, and hashCode calls hashCode on
     * each of them, so they are expected to be non-null.
     */
    final class Ok implements LoginResult {
        private final String token;
        private final String userId;
        private final String serverId;

        public Ok(String token, String userId, String serverId) {
            this.token = token;
            this.userId = userId;
            this.serverId = serverId;
        }

        public final String getServerId() {
            return this.serverId;
        }

        public final String getToken() {
            return this.token;
        }

        public final String getUserId() {
            return this.userId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Ok)) {
                return false;
            }
            Ok other = (Ok) o;
            return Intrinsics.areEqual(this.token, other.token)
                    && Intrinsics.areEqual(this.userId, other.userId)
                    && Intrinsics.areEqual(this.serverId, other.serverId);
        }

        @Override
        public int hashCode() {
            // Combines the fields with multiplier 31 in token, userId, serverId order, matching
            // the fields that equals compares.
            return (this.token.hashCode() * 31 + this.userId.hashCode()) * 31 + this.serverId.hashCode();
        }

        /** Keeps the token and ids out of the string form. */
        @Override
        public String toString() {
            return "Ok(user)";
        }
    }

    final class Failed implements LoginResult {
        private final int status;
        private final String error;

        public Failed(int status, String error) {
            this.status = status;
            this.error = error;
        }

        public final String getError() {
            return this.error;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Failed)) {
                return false;
            }
            Failed other = (Failed) o;
            // Two failures are equal only when both the status number and the error text match, so
            // the same message with a different status counts as a different failure.
            return this.status == other.status && Intrinsics.areEqual(this.error, other.error);
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.status) * 31 + this.error.hashCode();
        }

        @Override
        public String toString() {
            return "Failed(status=" + this.status + ", error=" + this.error + ")";
        }
    }
}
