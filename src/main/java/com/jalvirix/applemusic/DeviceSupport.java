package com.jalvirix.applemusic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Device checks for Apple Music playback: whether the device has a supported native ABI, and which
 * version of the Apple Music app is installed.
 */
public final class DeviceSupport {

    public static final DeviceSupport INSTANCE = new DeviceSupport();

    /** ABIs accepted by {@link #containsSupportedAbi(String[])}. */
    private static final Set<String> supportedAbis = SetsKt.setOf(new String[]{"arm64-v8a", "armeabi-v7a"});

    private DeviceSupport() {}

    /** Checks the device's {@code Build.SUPPORTED_ABIS} against the supported ABIs. */
    public static boolean hasSupportedAbi() {
        return containsSupportedAbi(Build.SUPPORTED_ABIS);
    }

    /**
     * @param abis the device's supported ABI list (or null)
     * @return true iff at least one entry is a supported ABI
     */
    public static boolean containsSupportedAbi(String[] abis) {
        // A null ABI list counts as unsupported instead of throwing.
        if (abis == null) return false;
        for (String abi : abis) {
            if (supportedAbis.contains(abi)) return true;
        }
        return false;
    }

    /**
     * @return the installed Apple Music app's version name, an empty string if it has none, or null if the
     *         package information can't be read (for example when the app is not installed)
     */
    public static String getAppVersionName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // A package that is not installed throws here, and the catch turns that into null.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.apple.android.music", 0);
            // An empty string means the app is installed but has no version name, which keeps it
            // apart from null (package unreadable).
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return null;
        }
    }
}
