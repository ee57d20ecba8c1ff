package app.media.scan;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Plain holder for the collaborators a scan uses. The constructor stores each argument exactly as
 * given, without null checks. No field is reassigned afterwards, so one instance can be handed to
 * several users.
 */
public final class ScanDependencies {
    private final Function2 afterLibrary;
    private final Function0 hasAudioPermission;
    private final Function1 hasTreeGrant;
    private final boolean inTestHarness;
    private final MediaStoreLookup mediaStore;
    private final AudioInfoParser probe;
    private final SafListingFactory saf;
    private final Function2 safUriFor;
    private final DeviceVolumesSource volumes;

    public ScanDependencies(DeviceVolumesSource volumes, MediaStoreLookup mediaStore, SafListingFactory saf, AudioInfoParser probe, Function0 hasAudioPermission, Function1 hasTreeGrant, Function2 safUriFor, boolean inTestHarness, Function2 afterLibrary) {
        this.volumes = volumes;
        this.mediaStore = mediaStore;
        this.saf = saf;
        this.probe = probe;
        this.hasAudioPermission = hasAudioPermission;
        this.hasTreeGrant = hasTreeGrant;
        this.safUriFor = safUriFor;
        this.inTestHarness = inTestHarness;
        this.afterLibrary = afterLibrary;
    }

    public final Function2 getAfterLibrary() {
        return this.afterLibrary;
    }

    public final Function0 getHasAudioPermission() {
        return this.hasAudioPermission;
    }

    public final Function1 getHasTreeGrant() {
        return this.hasTreeGrant;
    }

    public final MediaStoreLookup getMediaStore() {
        return this.mediaStore;
    }

    public final AudioInfoParser getProbe() {
        return this.probe;
    }

    public final SafListingFactory getSaf() {
        return this.saf;
    }

    public final Function2 getSafUriFor() {
        return this.safUriFor;
    }

    /**
     * inTestHarness is only carried here; nothing in this class reads it.
     */
    public final boolean getInTestHarness() {
        return this.inTestHarness;
    }

    public final DeviceVolumesSource getVolumes() {
        return this.volumes;
    }
}
