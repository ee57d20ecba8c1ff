package com.apple.android.music.foothill.javanative;

/**
 * Stand-in for the session control of the Apple MusicKit SDK's FairPlay DRM module (a native
 * library reached through JavaCPP, served by no registry, and not rebuilt): with no module there is
 * no session exchange and no session context, so no licence request is made and no key granted.
 */
public final class SVFootHillSessionCtrlJNI$SVFootHillSessionCtrlPtr {
    private static final SVFootHillSessionCtrlJNI$SVFootHillSessionCtrlPtr INSTANCE = new SVFootHillSessionCtrlJNI$SVFootHillSessionCtrlPtr();

    private SVFootHillSessionCtrlJNI$SVFootHillSessionCtrlPtr() {
    }

    public static SVFootHillSessionCtrlJNI$SVFootHillSessionCtrlPtr instance() {
        return INSTANCE;
    }

    /** Whether the native object is freed with this pointer; there is none to free. */
    public void deallocate(boolean deallocate) {
    }

    /** The module's answer to a key request's certificate; none without the module. */
    public SVData$SVDataPtr generateSessionExchange(String keyId, SVData$SVDataPtr certificate, String itemId, String exchangeInfo) {
        return null;
    }

    /** The decryption context for a granted key; 0, none, without the module. */
    public long generateSessionContext(String keyId, String key) {
        return 0L;
    }
}
