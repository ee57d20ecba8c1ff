package com.jalvirix.plexauth;

import android.content.Context;

import com.jalvirix.serversync.ServerSync2;
import com.jalvirix.serversync.ServerSyncInitializer;

import e8.q_2;

import f8.p_2;

import java.util.List;

import app.startup.a_2;

public final class PlexInitializer implements a_2 {
    public Object create(Context context) {
        initialize(context);
        return q_2.a;
    }

    /**
     * ServerSync2 is initialized before PlexAuthManager2, and ServerSyncInitializer is declared as
     * a dependency.
     */
    public void initialize(Context context) {
        ServerSync2.INSTANCE.initialize(context);
        PlexAuthManager2.INSTANCE.initialize(context);
    }

    public List<Class<? extends a_2>> dependencies() {
        return p_2.d(ServerSyncInitializer.class);
    }
}
