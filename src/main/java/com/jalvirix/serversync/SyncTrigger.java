/*
 * The reasons a sync can start, from connecting through to a manual request.
 */
package com.jalvirix.serversync;

public enum SyncTrigger {
    CONNECT,
    FIRST_PULL,
    FOREGROUND,
    PERIODIC,
    MANUAL
}
