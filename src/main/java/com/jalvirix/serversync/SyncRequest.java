package com.jalvirix.serversync;

import s8.Function1;

/**
 * Immutable inputs for one sync run.
 */
public final class SyncRequest {
    private final boolean manual;
    private final SyncTrigger trigger;
    private final SyncSnapshot previous;
    private final SyncClient http;
    private final Function1 progress;
    private final s8.a_2 stillSaved;
    private final Function1 open;

    /**
     * Trigger comes before manual here, unlike the field order.
     */
    public SyncRequest(SyncTrigger trigger, boolean manual, SyncSnapshot previous, SyncClient http,
                       Function1 progress, s8.a_2 stillSaved, Function1 open) {
        this.trigger = trigger; this.manual = manual; this.previous = previous;
        this.http = http; this.progress = progress; this.stillSaved = stillSaved;
        this.open = open;
    }

    public boolean isManual() { return manual; }
    public SyncClient getHttp() { return http; }
    public Function1 getOpen() { return open; }
    public s8.a_2 getStillSaved() { return stillSaved; }
    public SyncSnapshot getPrevious() { return previous; }
    public Function1 getProgress() { return progress; }
    public SyncTrigger getTrigger() { return trigger; }
}
