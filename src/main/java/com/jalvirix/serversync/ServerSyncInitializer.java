/*
 * Runs at app start through androidx.startup and hands the application context to ServerSync's
 * companion init, once WorkManager and process lifecycle have been initialized.
 */
package com.jalvirix.serversync;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.Initializer;
import androidx.work.WorkManagerInitializer;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public final class ServerSyncInitializer implements Initializer<Unit> {
    @Override
    public Unit create(Context context) {
        initServerSync(context);
        return Unit.INSTANCE;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // androidx.startup runs these two initializers before create, so both are ready when
        // ServerSync.init is called.
        return Arrays.asList(WorkManagerInitializer.class, ProcessLifecycleInitializer.class);
    }

    public void initServerSync(Context context) {
        ServerSync2.INSTANCE.initialize(context);
    }
}
