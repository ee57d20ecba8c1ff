/*
 * Registers the shared SubsonicSyncSource for the given context with ProviderRegistry at app
 * startup. dependencies makes ServerSyncInitializer run first, so the registration lands in an
 * initialized registry.
 */
package com.jalvirix.server.subsonic;

import android.content.Context;

import androidx.startup.Initializer;

import com.jalvirix.serversync.ProviderRegistry;
import com.jalvirix.serversync.ServerSyncInitializer;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Unit;

/** Registers the Subsonic provider once server sync has been initialized. */
public final class SubsonicInitializer implements Initializer {
    @Override
    public Object create(Context context) {
        registerProvider(context);
        // Unit is returned as the initializer's result because nothing else is produced.
        return Unit.INSTANCE;
    }

    public void registerProvider(Context context) {
        ProviderRegistry.INSTANCE.register(SubsonicSyncSource.Companion.getInstance(context));
    }

    @Override
    public List<Class<? extends Initializer>> dependencies() {
        return CollectionsKt.listOf(ServerSyncInitializer.class);
    }
}
