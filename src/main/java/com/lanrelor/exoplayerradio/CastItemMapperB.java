/*
 * Wraps RadioPlayerService's cast-mapping method as a Kotlin Function1 bound to one service
 * instance, turning each MediaItem passed to invoke into the item that service returns.
 */
package com.lanrelor.exoplayerradio;

import androidx.media3.common.MediaItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Callable reference to RadioPlayerService.mapItemForCast.
final class CastItemMapperB extends FunctionReferenceImpl implements Function1 {
    CastItemMapperB(Object service) {
        // Arity 1, with the constructor's service stored as receiver for every later call.
        super(1, service, RadioPlayerService.class, "mapItemForCast", "mapItemForCast(Landroidx/media3/common/MediaItem;)Landroidx/media3/common/MediaItem;", 0);
    }

    @Override
    public Object invoke(Object p1) {
        return mapItemForCast3((MediaItem) p1);
    }

    public final MediaItem mapItemForCast3(MediaItem item) {
        // The receiver cast only succeeds when the constructor was given a RadioPlayerService.
        return ((RadioPlayerService) receiver).mapItemForCast(item);
    }
}
