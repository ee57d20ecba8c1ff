/*
 * Pairs a native decryptor from SVDecryptorFactory with a one-element native int counter that
 * starts at 0. A null key or extra data is passed as null with length 0, and the seventh factory
 * argument is always true.
 */
package com.apple.android.music.playback;

import com.apple.android.music.renderer.javanative.SVDecryptor.SVDecryptorPtr;
import com.apple.android.music.renderer.javanative.SVDecryptorFactory;

import org.bytedeco.javacpp.IntPointer;

public final class SampleDecryptorHolder {
    public SVDecryptorPtr decryptorPtr;
    public final IntPointer counter;

    public SampleDecryptorHolder(int type, byte[] rfc3986, byte[] extraData, int mode, boolean enabled) {
        this.decryptorPtr = SVDecryptorFactory.create(type, rfc3986 != null ? rfc3986 : null, rfc3986 != null ? rfc3986.length : 0, extraData != null ? extraData : null, extraData != null ? extraData.length : 0, mode, true, enabled);
        this.counter = new IntPointer(1);
        this.counter.put(0);
    }

}
