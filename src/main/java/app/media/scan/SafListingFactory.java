/*
 * Contract for producing a SafListing from a library, options, a set of excluded directories and a
 * callback.
 */
package app.media.scan;

import java.util.Set;

public interface SafListingFactory {

    SafListing createListing(LibraryRef libraryRef, SafOptions safOptions, Set<String> excludedDirs, kotlin.jvm.functions.Function0 callback);
}
