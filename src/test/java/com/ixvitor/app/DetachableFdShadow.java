package com.ixvitor.app;

import android.os.ParcelFileDescriptor;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * Robolectric's file descriptors are Java ones, which can't be handed on as a raw fd number: here
 * detachFd gives a number that adoptFd turns back into a descriptor of the same content, as a
 * device does (the tag reader is handed its file that way).
 */
@Implements(ParcelFileDescriptor.class)
public class DetachableFdShadow extends ShadowParcelFileDescriptor {
    private static final Map<Integer, FileDescriptor> DETACHED = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(10_000);

    @Implementation
    protected int detachFd() {
        int fd = NEXT.incrementAndGet();
        DETACHED.put(fd, getFileDescriptor());
        return fd;
    }

    @Implementation
    protected static ParcelFileDescriptor adoptFd(int fd) {
        try {
            return ParcelFileDescriptor.dup(DETACHED.remove(fd));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
