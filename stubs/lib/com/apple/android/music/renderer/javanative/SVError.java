package com.apple.android.music.renderer.javanative;

/**
 * Stand-in for the error result of the Apple MusicKit SDK's native renderer (a native library
 * reached through JavaCPP, served by no registry, and not rebuilt): a code (0 for none), its
 * description and the failing component's own code.
 */
public final class SVError {
    private final int errorCode;
    private final String errorDescription;
    private final int componentErrorCode;

    public SVError(int errorCode, String errorDescription, int componentErrorCode) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.componentErrorCode = componentErrorCode;
    }

    public int errorCode() {
        return errorCode;
    }

    public String errorDescription() {
        return errorDescription;
    }

    public int componentErrorCode() {
        return componentErrorCode;
    }
}
