/*
 * Function object that turns a list of catalog ids into a MusicKit queue provider by calling
 * catalogProvider on the EngineFactory it wraps. The masked ServerConfig constructor uses it as
 * the default provider factory.
 */
package com.jalvirix.applemusic;

import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/** Function reference to [ServerConfig.EngineFactory#catalogProvider]. */
final class CatalogProviderAdapter extends FunctionReferenceImpl implements Function1 {
    CatalogProviderAdapter(Object factory) {
        super(1, factory, ServerConfig.EngineFactory.class, "catalogProvider", "catalogProvider(Ljava/util/List;)Lcom/apple/android/music/playback/queue/PlaybackQueueItemProvider;", 0);
    }

    public final PlaybackQueueItemProvider catalogProvider2(List catalogIds) {
        Intrinsics.checkNotNullParameter(catalogIds, "p0");
        return ((ServerConfig.EngineFactory) this.receiver).catalogProvider(catalogIds);
    }

    @Override
    public PlaybackQueueItemProvider invoke(Object list) {
        // invoke forwards to catalogProvider2, which checks the argument before calling the
        // factory.
        return catalogProvider2((List) list);
    }
}
