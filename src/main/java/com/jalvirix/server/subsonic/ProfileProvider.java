package com.jalvirix.server.subsonic;

import e8.i_2;

/**
 * Single call that returns the value for the current profile.
 */
public interface ProfileProvider {
    i_2 current();
}
