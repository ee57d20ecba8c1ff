/*
 * Forwards decoder state and error events to SVAudioRenderer instances looked up by track type.
 * The constructor binds three callback objects to this instance and hands them to
 * SVAudioDecoderObserver.create, keeping the returned native pointer. A renderer must be added
 * with registerDecoder before its events can be delivered, because each dispatch method silently
 * drops an unregistered track type. Dispatch posts a Message to the renderer's eventHandler while
 * holding this object's monitor, and finalize releases the native objects and empties the map.
 */
package com.apple.android.music.playback;

import android.os.Message;

import com.apple.android.music.renderer.javanative.SVBufferToBeFilledCallback;
import com.apple.android.music.renderer.javanative.SVEndOfStreamCallback;
import com.apple.android.music.renderer.javanative.SVError;
import com.apple.android.music.renderer.javanative.SVErrorCallback;
import com.apple.android.music.renderer.javanative.SVFuseAudioDecoderObserver.SVAudioDecoderObserver;
import com.apple.android.music.renderer.javanative.SVFuseAudioDecoderObserver.SVAudioDecoderObserverPtr;

import java.util.HashMap;
import java.util.Objects;

/**
 * Receives the native decoder callbacks and forwards them to the registered renderers.
 */
public final class AudioDecoderObserver {

    /**
     * Holds renderers keyed by each renderer's trackType. Every method except finalize reads or
     * writes it only inside synchronized (this).
     */
    public final HashMap decoders;
    public SVBufferToBeFilledCallback bufferFilledCallback;
    public SVEndOfStreamCallback endOfStreamCallback;
    public SVErrorCallback errorCallback;
    public SVAudioDecoderObserverPtr observerPtr;

    public AudioDecoderObserver(){
        decoders = new HashMap();
        bufferFilledCallback = new SVBufferToBeFilledCallback(this);
        errorCallback = new SVErrorCallback(this);
        endOfStreamCallback = new SVEndOfStreamCallback(this);

        // The three callbacks must already exist here because they are passed to the native
        // observer. The pointer it returns is released in finalize.
        observerPtr = SVAudioDecoderObserver.create(bufferFilledCallback, endOfStreamCallback, errorCallback);
    }

    /**
     * Only looks up the renderer and throws NullPointerException if the key is mapped to null. It
     * sends no message and changes no state.
     */
    public void checkDecoder(int tracktype) {
        synchronized (this) {
            if (decoders.containsKey(tracktype)) {
                SVAudioRenderer svAudioRenderer = (SVAudioRenderer) decoders.get(tracktype);
                Objects.requireNonNull(svAudioRenderer);
            }
        }
    }

    public void setDecoderState(int tracktype, int state){
        synchronized (this) {
            if (decoders.containsKey(tracktype)) {
                SVAudioRenderer svAudioRenderer = (SVAudioRenderer) decoders.get(tracktype);
                // Message what 1 carries the new state in arg1, with arg2 fixed at 0. The handler
                // receives it on its own thread, not the caller's.
                Message msg = svAudioRenderer.eventHandler.obtainMessage(1, state, 0);
                svAudioRenderer.eventHandler.sendMessage(msg);
            }
        }
    }

    public void notifyDecoderError(int tracktype, SVError error) {
        synchronized (this) {
            if (decoders.containsKey(tracktype)) {
                SVAudioRenderer svAudioRenderer = (SVAudioRenderer) decoders.get(tracktype);

                int errorCode = error.errorCode();
                String erroStr = error.errorDescription();
                int componentErrorCode = error.componentErrorCode();

                // Message what 3 carries the error code in arg1, the component error code in arg2
                // and the description as obj. The error argument must be non-null because its
                // three accessors are called before the message is built.
                Message msg = svAudioRenderer.eventHandler.obtainMessage(3,
                        errorCode, componentErrorCode, erroStr);
                svAudioRenderer.eventHandler.sendMessage(msg);
            }
        }
    }


    public void registerDecoder(SVAudioRenderer decoder){
            synchronized (this) {
               // Registering a second renderer with the same trackType replaces the first, so only
               // the latest one gets events.
               decoders.put(decoder.trackType, decoder);
            }
    }

    /**
     * Each native object is released at most once: its field is set to null right after
     * deallocate, so a repeated call skips it.
     */
    @Override
    public void finalize() {
        if(bufferFilledCallback != null){
            bufferFilledCallback.deallocate();
            bufferFilledCallback = null;
        }

        if(errorCallback != null){
            errorCallback.deallocate();
            errorCallback = null;
        }

        if(endOfStreamCallback != null){
            endOfStreamCallback.deallocate();
            endOfStreamCallback = null;
        }

        if(observerPtr != null){
            observerPtr.deallocate();
            observerPtr = null;
        }

        decoders.clear();
    }
}
