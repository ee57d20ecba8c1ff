/*
 * Closed result of a login, since the private constructor allows only the nested Failure and Token
 * subclasses. Failure holds a non-null error code and Token a non-null user token plus an optional
 * developer token. Each has value equality over its fields.
 */
package com.jalvirix.applemusic;

import kotlin.jvm.internal.Intrinsics;

public abstract class LoginResult {
    private LoginResult() {
    }

    public static final class Failure extends LoginResult {
        private final String code;

        /**
         * The code is taken as given and neither checked nor normalized here.
         */
        public Failure(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.code = code;
        }

        public final String getCode() {
            return this.code;
        }

        @Override
        public String toString() {
            return "Failure(code=" + this.code + ")";
        }

        @Override
        public int hashCode() {
            return this.code.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            // Checks identity first, then the exact subclass, then the code; a Token never equals
            // a Failure.
            if (this != other) {
                if (other instanceof LoginResult.Failure) {
                    LoginResult.Failure failure = (LoginResult.Failure) other;
                    if (Intrinsics.areEqual(this.code, failure.code)) {
                        return true;
                    }

                    return false;
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public static final class Token extends LoginResult {
        private final String userToken;
        /**
         * May be null; equals compares it null-safely, and hashCode counts it as 0.
         */
        private final String developerToken;

        public Token(String userToken, String developerToken) {
            Intrinsics.checkNotNullParameter(userToken, "userToken");
            this.userToken = userToken;
            this.developerToken = developerToken;
        }

        public final String getUserToken() {
            return this.userToken;
        }

        public final String getDeveloperToken() {
            return this.developerToken;
        }

        @Override
        public String toString() {
            // Both tokens are left out, so logging a result never prints them.
            return "Token(<redacted>)";
        }

        @Override
        public int hashCode() {
            int result = this.userToken.hashCode();
            // For example, user token hash 7 with a null developer token gives 7 * 31 + 0 = 217.
            result = result * 31 + (this.developerToken == null ? 0 : this.developerToken.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LoginResult.Token) {
                    LoginResult.Token token = (LoginResult.Token) other;
                    if (Intrinsics.areEqual(this.userToken, token.userToken) && Intrinsics.areEqual(this.developerToken, token.developerToken)) {
                        return true;
                    }

                    return false;
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
