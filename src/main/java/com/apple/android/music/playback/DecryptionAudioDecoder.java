/*
 * Wraps a native audio decoder created from a decoder type code, and forwards per-packet
 * decryption data and an observer's native pointer to it.
 */
package com.apple.android.music.playback;

import com.apple.android.music.renderer.javanative.SVAudioDecoderJNI;

import java.util.ArrayList;

public final class DecryptionAudioDecoder {
    public SVAudioDecoderJNI decoder;
    public ArrayList decryptionQueue;

    public DecryptionAudioDecoder(int decoderType) {
        this.decoder = new SVAudioDecoderJNI(decoderType);
        this.decryptionQueue = new ArrayList<>();
    }

    /**
     * Passes each array together with its length, sending zero for a null array; the call is
     * skipped when the decoder field has been set to null.
     */
    public final void queueDecryptionData(int pesSize, boolean skipFirstSubsampleBlock, byte[] subsampleEncryptionData, byte[] encryptionKey) {
        SVAudioDecoderJNI decoder = this.decoder;
        if (decoder != null) {
            int subsampleDataSize = subsampleEncryptionData != null ? subsampleEncryptionData.length : 0;
            decoder.enqueueDecryptionData(pesSize, subsampleEncryptionData, subsampleDataSize, encryptionKey, encryptionKey != null ? encryptionKey.length : 0, skipFirstSubsampleBlock);
        }
    }

    /**
     * Needs a non-null decoder, unlike queueDecryptionData, because the field is dereferenced
     * directly.
     */
    public final void attachObserver(AudioDecoderObserver observer) {
        this.decoder.setObserver(observer.observerPtr);
    }
}
