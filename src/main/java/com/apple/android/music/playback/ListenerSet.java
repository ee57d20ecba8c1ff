/*
 * Keeps listeners in a CopyOnWriteArrayList alongside a MediaPeriodId called handler; the
 * no-argument constructor starts with an empty list and a null handler, and dispatchEvents hands
 * the first listener to ListenerDispatch.dispatch.
 */
package com.apple.android.music.playback;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerSet {
    public final CopyOnWriteArrayList listeners;
    public final MediaPeriodId handler;

    public ListenerSet() {
        this(new CopyOnWriteArrayList(), null);
    }

    public ListenerSet(CopyOnWriteArrayList listeners, MediaPeriodId handler) {
        this.listeners = listeners;
        this.handler = handler;
    }

    public final void dispatchEvents() {
        Iterator iterator = this.listeners.iterator();
        if (iterator.hasNext()) {
            ListenerDispatch.dispatch(iterator.next());
            throw null;
        }
    }
}
