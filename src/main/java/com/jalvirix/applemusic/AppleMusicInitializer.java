/*
 * Registers the Apple Music provider during AndroidX App Startup. The listed dependency makes the
 * server sync initializer run before this one.
 */
package com.jalvirix.applemusic;

import android.content.Context;

import com.jalvirix.serversync.ProviderRegistry;
import com.jalvirix.serversync.ServerSyncInitializer;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import androidx.startup.Initializer;

public final class AppleMusicInitializer implements Initializer<Unit> {
    @Override
    public Unit create(Context context) {
        registerProvider(context);
        // Nothing is produced for other initializers, so create returns Unit.
        return Unit.INSTANCE;
    }

    /**
     * Public, so it can also be called outside startup; every call creates a new provider and
     * hands it to the registry.
     */
    public void registerProvider(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ProviderRegistry.INSTANCE.register(AppleMusicProvider.Companion.create(context));
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return CollectionsKt.listOf(ServerSyncInitializer.class);
    }
}
