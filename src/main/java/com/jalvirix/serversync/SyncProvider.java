/*
 * One sync backend. It exposes a pending-op client, capabilities, an id, a saved server and a
 * policy, along with suspending sync and verify calls.
 */
package com.jalvirix.serversync;

import kotlin.coroutines.Continuation;

import app.sync.PendingOpSender;

public interface SyncProvider {
    PendingOpSender getClient();

    TrackUrlResolver getCapabilities();

    String getId();

    SavedServer getSavedServer();

    SyncPolicy getPolicy();

    Object sync(SyncRequest syncRequest, Continuation<? super SyncOutcome> continuation);

    default boolean supports(String feature) {
        // By default a provider supports no feature.
        return false;
    }

    Object verify(Continuation<? super kotlin.Unit> continuation);
}
