/*
 * Adapts the companion's defaultCatalogId to Kotlin's Function1 so it can be passed as the
 * player's catalogIdOf. The reference is bound to the receiver given at construction, and invoke
 * casts its argument to MediaItem before delegating.
 */
package com.jalvirix.applemusic;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.MediaItem;

/** Function reference to {@link AppleMusicPlayer.Companion#defaultCatalogId(MediaItem)}, the default catalog-ID extractor. */
final class CatalogIdFunction extends FunctionReferenceImpl implements Function1 {
    CatalogIdFunction(Object receiver) {
        super(1, receiver, AppleMusicPlayer.Companion.class, "defaultCatalogId", "defaultCatalogId(Landroidx/media3/common/MediaItem;)Ljava/lang/String;", 0);
    }

    @Override
    public Object invoke(Object p1) {
        return defaultCatalogId((MediaItem) p1);
    }

    public final String defaultCatalogId(MediaItem p0) {
        // A null item fails here before it reaches the companion.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((AppleMusicPlayer.Companion) this.receiver).defaultCatalogId(p0);
    }
}
