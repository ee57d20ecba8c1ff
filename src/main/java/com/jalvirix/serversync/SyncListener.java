/*
 * Suspending callbacks for sync events: a stage change, fetched items, synced items and a failure.
 * Each takes a continuation and returns its result object.
 */
package com.jalvirix.serversync;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SyncListener {
    Object onFailure(Throwable th, Continuation<? super Unit> continuation);

    Object onItemsFetched(List<org.json.JSONObject> list, Continuation<? super Unit> continuation);

    Object onItemsSynced(List<StagePlaylist> list, Continuation<? super Unit> continuation);

    Object onStage(String str, Continuation<? super app.sync.CommitResult> continuation);
}
