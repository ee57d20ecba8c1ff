/*
 * Interface to test for a key, read one stored string, or clear it.
 */
package com.jalvirix.server.subsonic;

public interface CredentialStore {
    boolean contains(String key);

    void clear();

    String read();
}
