/*
 * Builds a pssh box as a byte array: size, type, zero version and flags, the scheme UUID, the data
 * length, then the data.
 */
package com.apple.android.music.playback;

import java.nio.ByteBuffer;
import java.util.UUID;

public abstract class PsshBox {
    public static byte[] buildPsshBox(UUID drmSchemeUuid, byte[] data) {
        int dataLength = data != null ? data.length : 0;
        // 32 comes from 4 size + 4 type + 4 version/flags + 16 UUID + 4 length, so 10 data bytes
        // give a 42-byte box.
        int psshBoxLength = dataLength + 32;
        ByteBuffer psshBox = ByteBuffer.allocate(psshBoxLength);

        psshBox.putInt(psshBoxLength);
        // тип бокса "pssh"
        psshBox.putInt(1886614376);
        psshBox.putInt(0);
        psshBox.putLong(drmSchemeUuid.getMostSignificantBits());
        psshBox.putLong(drmSchemeUuid.getLeastSignificantBits());

        // With null or empty data the length field stays zero, because ByteBuffer.allocate
        // zero-fills.
        if (data != null && data.length != 0) {
            psshBox.putInt(data.length);
            psshBox.put(data);
        }

        return psshBox.array();
    }
    
}
