/*
 * IOException for an unreachable network, carrying an optional Bundle of extras that
 * Externalizable writes and reads.
 */
package com.apple.android.music.playback;

import android.os.Bundle;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class NetworkUnreachableException extends IOException implements Externalizable {
    public Bundle extras;

    public NetworkUnreachableException(Bundle bundle) {
        super("Network is unreachable with current settings");
        this.extras = bundle;
    }

    public NetworkUnreachableException(String message) {
        super(message);
        this.extras = null;
    }

    /**
     * Externalizable needs a public no-arg constructor; extras stay null until readExternal fills
     * them.
     */
    public NetworkUnreachableException() {
        super();
        this.extras = null;
    }

    @Override // java.io.Externalizable
    public final void readExternal(ObjectInput objectInput) {
        // Read and write failures are swallowed, so a failed read leaves extras unchanged.
        try {
            this.extras = (Bundle) objectInput.readObject();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override // java.io.Externalizable
    public final void writeExternal(ObjectOutput objectOutput) {
        try {
            objectOutput.writeObject(this.extras);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
