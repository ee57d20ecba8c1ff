/*
 * Groups the result types a server call can return. FoldersResponse pairs a pending id with the
 * folder array and the ping data it came with. ProfileResponse pairs a status number with a
 * ServerProfile.
 */
package com.jalvirix.server.subsonic;

import org.json.JSONArray;

public interface ServerResponse {
    final class FoldersResponse implements ServerResponse {
        private final String pendingId;
        private final JSONArray folders;
        private final PingResponse ping;

        public FoldersResponse(String pendingId, JSONArray folders, PingResponse ping) {
            this.pendingId = pendingId;
            this.folders = folders;
            this.ping = ping;
        }

        public final JSONArray getFolders() {
            return this.folders;
        }

        public final String getPendingId() {
            return this.pendingId;
        }

    }

    final class ProfileResponse implements ServerResponse {
        private final int status;
        private final ServerProfile profile;

        public ProfileResponse(int status, ServerProfile profile) {
            // The status is stored as given; nothing here ties it to whether a profile is present.
            this.status = status;
            this.profile = profile;
        }

        public final ServerProfile getProfile() {
            return this.profile;
        }

        public final int getStatus() {
            return this.status;
        }

    }
}
