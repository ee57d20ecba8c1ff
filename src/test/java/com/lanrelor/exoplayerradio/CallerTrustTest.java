package com.lanrelor.exoplayerradio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The caller allow-list that decides who may browse the library. */
public class CallerTrustTest {
    private static boolean trusted(int uid, String pkg, boolean matches, boolean system, boolean media) {
        return CallerTrust.INSTANCE.checkFacts(new CallerTrust.Facts(uid, 10_100, pkg, matches, system, false, false, media, false));
    }

    @Test
    public void ownAndSystemCallersAndKnownCarAppsAreTrustedOthersAreNot() {
        assertTrue(trusted(10_100, "any", false, false, false));
        assertTrue(trusted(1000, "android", false, false, false));
        assertTrue(trusted(10_200, "com.google.android.projection.gearhead", true, true, false));
        // A system verdict alone can't admit a package that is not the caller's own.
        assertFalse(trusted(10_300, "com.google.android.projection.gearhead", false, true, true));
        assertFalse(trusted(10_400, "org.example.player", true, false, false));
        assertTrue(trusted(10_400, "org.example.player", true, false, true));
    }
}
