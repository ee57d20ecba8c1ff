/*
 * Adapts RadioPlayerService's cast-mapping method to a Kotlin one-argument function, so the
 * service's mapping can be handed over as a plain Function1 bound to that service.
 */
package com.lanrelor.exoplayerradio;

import androidx.media3.common.MediaItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Callable reference to RadioPlayerService.mapItemForCast.
final class CastItemMapperA extends FunctionReferenceImpl implements Function1 {
    CastItemMapperA(Object service) {
        // Arity 1; the given service becomes the bound receiver, and the strings name the
        // referenced method and its JVM signature.
        super(1, service, RadioPlayerService.class, "mapItemForCast", "mapItemForCast(Landroidx/media3/common/MediaItem;)Landroidx/media3/common/MediaItem;", 0);
    }

    @Override
    public Object invoke(Object p1) {
        // The argument must be a MediaItem, or the cast throws ClassCastException.
        return mapItemForCast2((MediaItem) p1);
    }

    public final MediaItem mapItemForCast2(MediaItem item) {
        return ((RadioPlayerService) receiver).mapItemForCast(item);
    }
}
