/*
 * Runs scan batches inside a bound service. A Messenger hands each incoming Message to
 * handleRequest on the worker HandlerThread, which loads every ScanTarget through one
 * ArtworkLoader and sends one reply per result, followed by a completion reply once all targets
 * are answered. Before each target the InflightMarker file is rewritten with the request token,
 * this process id and the target key, and it is deleted only after the whole batch has been
 * answered. onCreate must run first, since the fields the other callbacks use are assigned there
 * and reading one before that throws. Unbinding schedules idleExit two seconds later, and binding
 * or rebinding within that window cancels it.
 */
package com.jalvirix.librarydb.tagservice;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.media.scan.ScanResult;
import app.media.scan.ScanTarget;

import kotlin.jvm.internal.Intrinsics;

import app.metadata.BundleCodec;
import app.metadata.TagLibMetadataReader;

import artwork.ArtworkResolver;
import npod.artwork.ArtworkStore;

import java.io.File;
import java.util.Iterator;

/**
 * Out-of-process host for the scanner. Owns its own {@link ArtworkLoader}, serves scan batches
 * over a {@link Messenger}, and exits the process shortly after the client unbinds.
 */
public final class ScannerProcessService extends Service {

    private HandlerThread workerThread;

    private Handler handler;

    private Messenger messenger;

    private ArtworkLoader scanner;

    private InflightMarker inflight;

    /**
     * Written by the bind callbacks and read by idleExit on the worker thread, hence volatile.
     */
    private volatile boolean connected;

    // Cache shared by the targets of one batch; cleared whenever a request carries a different batch id.
    private final ArtworkLoader.LruStringCache generation = new ArtworkLoader.LruStringCache(0, 1, null);

    /**
     * Starts at -1, so a first request with any other batch id clears the cache; a request with no
     * batch entry reads as 0.
     */
    private long batchId = -1;

    // Posted on unbind; ends the process unless a client has bound again in the meantime.
    private final Runnable idleExit = () -> {
        if (!connected) {
            Log.i("NPOD_SCANNER", "idle after unbind: exiting the scanner process");
            this.stopSelf();
            System.exit(0);
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
    };

    // ── service wiring ────────────────────────────────────────────────────────

    @Override
    public IBinder onBind(Intent intent) {
        this.connected = true;
        Handler handler = this.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            handler = null;
        }
        // Cancels an exit posted by an earlier unbind, so a client that binds within the delay
        // keeps this process alive.
        handler.removeCallbacks(this.idleExit);
        Messenger messenger = this.messenger;
        if (messenger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messenger");
            messenger = null;
        }
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // requests are handled on this dedicated thread rather than on the main looper
        HandlerThread handlerThread = new HandlerThread("npod-scanner");
        handlerThread.start();
        this.workerThread = handlerThread;
        ContentResolver contentResolver = this.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        ArtworkStore artworkStore = new ArtworkStore(new File(this.getFilesDir(), "artwork"));
        TagLibMetadataReader tagReader = new TagLibMetadataReader();
        ArtworkResolver artworkResolver = new ArtworkResolver(this.getContentResolver());
        this.scanner = new ArtworkLoader(contentResolver, artworkStore, tagReader, artworkResolver);
        InflightMarker.Companion companion = InflightMarker.companion;
        File filesDir = this.getFilesDir();
        Intrinsics.checkNotNullExpressionValue(filesDir, "getFilesDir(...)");
        this.inflight = companion.create(filesDir);
        HandlerThread handlerThread2 = this.workerThread;
        if (handlerThread2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("thread");
            handlerThread2 = null;
        }
        // Every message sent through the messenger is handled here, one at a time on the worker
        // looper, so generation and batchId are touched only from that thread.
        Handler handler2 = new Handler(handlerThread2.getLooper(), message -> {
            this.handleRequest(message);
            return true;
        });
        this.handler = handler2;
        this.messenger = new Messenger(handler2);
        return;
    }

    @Override
    public void onDestroy() {
        HandlerThread handlerThread = this.workerThread;
        if (handlerThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("thread");
            handlerThread = null;
        }
        // quitSafely still delivers messages already due before the looper stops; later delayed
        // ones, such as a pending idleExit, are dropped.
        handlerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        this.connected = true;
        Handler handler = this.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            handler = null;
        }
        handler.removeCallbacks(this.idleExit);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.connected = false;
        Handler handler = this.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            handler = null;
        }
        handler.removeCallbacks(this.idleExit);
        Handler handler2 = this.handler;
        if (handler2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            handler2 = null;
        }
        handler2.postDelayed(this.idleExit, 2000L);
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    // ── request handling ─────────────────────────────────────────────────────

    private void handleRequest(Message m) {
        // Only what 1 is a scan request; a message with no replyTo or no data is dropped without
        // any reply.
        if (m.what != 1) {
            return;
        }
        Messenger messenger = m.replyTo;
        if (messenger == null) {
            return;
        }
        Bundle data = m.getData();
        if (data == null) {
            return;
        }
        long token = data.getLong("token");
        long batch = data.getLong("batch");
        // Targets with the same batch id share the cache across requests: batch ids 7, 7, 8 keep
        // the cache for the second request and clear it for the third.
        if (batch != this.batchId) {
            this.generation.clear();
            this.batchId = batch;
        }
        int pid = android.os.Process.myPid();
        Iterator<ScanTarget> it = BundleCodec.INSTANCE.batchFromBundle(data).iterator();
        while (it.hasNext()) {
            ScanTarget scan = it.next();
            String key = scan.getKey();
            try {
                InflightMarker inflightMarker = this.inflight;
                if (inflightMarker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("inflight");
                    inflightMarker = null;
                }
                // Rewritten for each target before it is loaded, so if the process dies inside
                // loadForTag the file still holds that target's token, pid and key.
                inflightMarker.write(token, pid, key);
            } catch (Exception e) {
                // a failed marker write does not abort the scan
                Log.w("NPOD_SCANNER", "inflight marker not written", e);
            }
            if (Log.isLoggable("NPOD_SCANNER", 2)) {
                Log.v("NPOD_SCANNER", "inProgress " + key);
            }
            ArtworkLoader artworkLoader = this.scanner;
            if (artworkLoader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("worker");
                artworkLoader = null;
            }
            ScanResult result = artworkLoader.loadForTag(scan, this.generation);
            // Each result goes back as what 2, tagged with the token. If the client can no longer
            // be reached, the batch stops, the marker stays on disk and no completion reply is
            // sent.
            if (!sendReply(messenger, 2, BundleCodec.INSTANCE.resultToBundle(token, result))) {
                return;
            }
        }
        InflightMarker inflightMarker2 = this.inflight;
        if (inflightMarker2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inflight");
            inflightMarker2 = null;
        }
        // Reached only after every target was answered; the file is removed before what 3 carries
        // the token back as the end-of-batch signal.
        inflightMarker2.delete();
        Bundle bundle = new Bundle();
        bundle.putLong("token", token);
        sendReply(messenger, 3, bundle);
    }

    private boolean sendReply(Messenger messenger, int what, Bundle data) {
        try {
            // A RemoteException from send is turned into false; other exceptions propagate.
            Message message = Message.obtain(null, what);
            message.setData(data);
            messenger.send(message);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    private static final class Companion {
        private Companion() {
        }
    }
}
