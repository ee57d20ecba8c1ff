package markers;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Stand-in for the Kotlin marker of a read-only list as the Apple MusicKit SDK's decompiled code
 * names it (no registry serves the SDK): kotlin-stdlib's KMappedMarker.
 */
public interface ListMarker extends KMappedMarker {
}
