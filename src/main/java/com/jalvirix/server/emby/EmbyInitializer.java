/*
 * an androidx.startup Initializer: create builds an EmbySync on the application context, hands it
 * to ProviderRegistry and returns Unit as its result.
 */
package com.jalvirix.server.emby;

import android.content.Context;

import com.jalvirix.serversync.ProviderRegistry;
import com.jalvirix.serversync.ServerSyncInitializer;

import kotlin.Unit;

import app.emby.EmbySync;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.startup.Initializer;

// registers the Emby sync provider once ServerSyncInitializer has run
public final class EmbyInitializer implements Initializer {

    @Override
    public Object create(Context context) {
        registerProvider(context);
        return Unit.INSTANCE;
    }

    public void registerProvider(Context context) {
        // uses the application context, not the given one, so the provider keeps no shorter-lived
        // context.
        ProviderRegistry.INSTANCE.register(
                new EmbySync(context.getApplicationContext()));
    }

    @Override
    public List<Class<? extends Initializer>> dependencies() {
        // the startup library runs each listed initializer before this create.
        return CollectionsKt.listOf(ServerSyncInitializer.class);
    }
}
