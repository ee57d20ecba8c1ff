/*
 * App startup initializer that initializes ServerSync2 and then PlexAuthManager2 with the given
 * context. dependencies makes the startup library run ServerSyncInitializer before this one.
 */
package com.jalvirix.plexauth;

import android.content.Context;

import com.jalvirix.serversync.ServerSync2;
import com.jalvirix.serversync.ServerSyncInitializer;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class PlexInitializer implements Initializer<Unit> {
    public Unit create(Context context) {
        initialize(context);
        return Unit.INSTANCE;
    }

    public void initialize(Context context) {
        ServerSync2.INSTANCE.initialize(context);
        PlexAuthManager2.INSTANCE.initialize(context);
    }

    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(ServerSyncInitializer.class);
    }
}
