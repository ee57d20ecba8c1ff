package app.media.scan;

import s8.a_2;
import s8.l_2;
import s8.p_2;

/**
 * Plain holder for the collaborators a scan uses. The constructor stores each argument exactly as
 * given, without null checks. No field is reassigned afterwards, so one instance can be handed to
 * several users.
 */
public final class ScanDependencies {
    private final p_2 afterLibrary;
    private final a_2 hasAudioPermission;
    private final l_2 hasTreeGrant;
    private final boolean inTestHarness;
    private final MediaStoreLookup mediaStore;
    private final AudioInfoParser probe;
    private final SafListingFactory saf;
    private final p_2 safUriFor;
    private final DeviceVolumesSource volumes;

    public ScanDependencies(DeviceVolumesSource volumes, MediaStoreLookup mediaStore, SafListingFactory saf, AudioInfoParser probe, a_2 hasAudioPermission, l_2 hasTreeGrant, p_2 safUriFor, boolean inTestHarness, p_2 afterLibrary) {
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

    public final p_2 getAfterLibrary() {
        return this.afterLibrary;
    }

    public final a_2 getHasAudioPermission() {
        return this.hasAudioPermission;
    }

    public final l_2 getHasTreeGrant() {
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

    public final p_2 getSafUriFor() {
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
