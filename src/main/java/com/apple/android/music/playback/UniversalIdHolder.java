/*
 * Wraps one UUID, stored as given and never reassigned.
 */
package com.apple.android.music.playback;

import java.util.UUID;

public final class UniversalIdHolder {
    public final UUID universalId;

    public UniversalIdHolder(UUID uuid) {
        universalId = uuid;
    }
}
