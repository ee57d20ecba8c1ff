/*
 * Immutable bundle of the collaborators and callbacks that scanning code is built from. It holds
 * volume and MediaStore lookups, a SAF listing factory, an audio probe, permission and tree-grant
 * checks, a SAF URI builder, an after-library callback and a flag for MediaStore generation
 * support. Every field is final and set once in the constructor, and each getter returns the same
 * object that was passed in.
 */
package app.media.scan;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScanDependencies {
    private final Function2<String, List<?>, ?> afterLibrary;
    private final Function0<Boolean> hasAudioPermission;
    private final Function1<String, Boolean> hasTreeGrant;
    private final boolean supportsGeneration;
    private final LibraryLookup mediaStore;
    private final AudioInfoParser probe;
    private final SafListingFactory saf;
    private final Function2<String, String, String> safUriFor;
    private final ItemSupplier volumes;

    /**
     * The nine parameters are in a fixed order, and the three function arguments take different
     * shapes: a no-argument Boolean, a String-to-Boolean, and a two-String-to-String. afterLibrary
     * comes last and takes a String and a list.
     */
    public ScanDependencies(ItemSupplier volumes, LibraryLookup mediaStore, SafListingFactory saf, AudioInfoParser probe, Function0<Boolean> hasAudioPermission, Function1<String, Boolean> hasTreeGrant, Function2<String, String, String> safUriFor, boolean supportsGeneration, Function2<String, List<?>, ?> afterLibrary) {
        this.volumes = volumes;
        this.mediaStore = mediaStore;
        this.saf = saf;
        this.probe = probe;
        this.hasAudioPermission = hasAudioPermission;
        this.hasTreeGrant = hasTreeGrant;
        this.safUriFor = safUriFor;
        this.supportsGeneration = supportsGeneration;
        this.afterLibrary = afterLibrary;
    }

    public final Function2<String, List<?>, ?> getAfterLibrary() {
        return this.afterLibrary;
    }

    public final Function0<Boolean> getHasAudioPermission() {
        return this.hasAudioPermission;
    }

    public final Function1<String, Boolean> getHasTreeGrant() {
        return this.hasTreeGrant;
    }

    public final LibraryLookup getMediaStore() {
        return this.mediaStore;
    }

    public final AudioInfoParser getProbe() {
        return this.probe;
    }

    public final SafListingFactory getSaf() {
        return this.saf;
    }

    public final Function2<String, String, String> getSafUriFor() {
        return this.safUriFor;
    }

    /** Whether MediaStore reports generations (API 30 and later). */
    public final boolean getSupportsGeneration() {
        return this.supportsGeneration;
    }

    public final ItemSupplier getVolumes() {
        return this.volumes;
    }
}
