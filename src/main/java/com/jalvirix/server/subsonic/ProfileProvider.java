/*
 * Supplies the current string paired with the server credentials in use.
 */
package com.jalvirix.server.subsonic;

import kotlin.Pair;

public interface ProfileProvider {
    Pair<String, ServerCredentials> current();
}
