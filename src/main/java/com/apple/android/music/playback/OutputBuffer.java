/*
 * Pairs a byte array stream, which starts at 512 bytes and grows as needed, with a data stream
 * that writes into it.
 */
package com.apple.android.music.playback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class OutputBuffer {
    public final ByteArrayOutputStream byteStream = new ByteArrayOutputStream(512);
    public final DataOutputStream dataStream = new DataOutputStream(byteStream);
}
