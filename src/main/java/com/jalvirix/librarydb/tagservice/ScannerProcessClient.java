/*
 * Connects to ScannerProcessService with bindService and sends each chunk as a code-1 Message
 * whose replyTo points at a Messenger on the client's own HandlerThread. Replies with code 2 or 3
 * become Result or ChunkDone events in a blocking queue, and each BindConnection adds a Died
 * event, tagged with its bind generation, when its connection is lost. bind must succeed before
 * sendBatch can deliver anything, and each fresh bind increments the generation, so deaths of
 * older connections can be told apart. Failure diagnostics come from an InflightMarker file under
 * filesDir, the system's historical exit reasons and Process.killProcess. close tears down the
 * binding, the handler thread and the bind executor.
 */
package com.jalvirix.librarydb.tagservice;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.metadata.BundleCodec;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The [ScanChannel] backed by [ScannerProcessService], driven over a [Messenger] pair.
 *
 * Worker replies arrive on an internal [HandlerThread] and binding callbacks run on a
 * single-threaded [executor]; both feed the [messageQueue] that [pollResult] blocks on.
 */
public final class ScannerProcessClient implements ScanChannel {

    public static final ExitReasonMapper companion = new ExitReasonMapper(null);
    /**
     * Set by the connection callback on the bind executor and cleared by unbind or a lost
     * connection; sendBatch reads it once, so a concurrent clear cannot change a send already
     * started.
     */
    private volatile Messenger messenger;
    /**
     * The current connection; callbacks from any other connection leave messenger alone.
     */
    private volatile BindConnection binding;
    /**
     * Incremented by each fresh bind; BatchScanner compares it with the generation carried by Died
     * events.
     */
    private volatile int bindGeneration;
    private final Context context;
    /**
     * Result, ChunkDone and Died events from the handler thread and binding callbacks, consumed by
     * pollResult.
     */
    private final LinkedBlockingQueue messageQueue;
    private final ExecutorService executor;
    private final InflightMarker exitReasonStore;
    /**
     * Passed as replyTo on every request, so the worker's replies land on handlerThread and in
     * handleMessage.
     */
    private final Messenger replyMessenger;

    @Override
    public InflightMarker.Entry lastExitRecord() {
        return this.exitReasonStore.read();
    }

    private HandlerThread handlerThread;

    public ScannerProcessClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.messageQueue = new LinkedBlockingQueue();

        HandlerThread clientThread = new HandlerThread("npod-scan-client");
        clientThread.start();
        this.handlerThread = clientThread;

        Handler clientHandler = new Handler(this.handlerThread.getLooper(), message -> {
            Intrinsics.checkNotNullParameter(message, "msg");
            handleMessage(message);
            return true;
        });
        this.replyMessenger = new Messenger(clientHandler);
        // Binding callbacks run on this separate daemon thread rather than the caller's, so they
        // can release the latch that bind() waits on.
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "npod-scan-bind");
            thread.setDaemon(true);
            return thread;
        });
        InflightMarker.Companion markerFactory = InflightMarker.companion;
        File filesDir = context.getFilesDir();
        Intrinsics.checkNotNullExpressionValue(filesDir, "getFilesDir(...)");
        this.exitReasonStore = markerFactory.create(filesDir);
    }

    /**
     * Accessors used by BindConnection.
     */
    public static final BindConnection getBinding(ScannerProcessClient client) {
        return client.binding;
    }

    public static final LinkedBlockingQueue getQueue(ScannerProcessClient client) {
        return client.messageQueue;
    }

    public static final void setMessenger(ScannerProcessClient client, Messenger messenger) {
        client.messenger = messenger;
    }

    /**
     * Runs on handlerThread. Replies without data are dropped; code 2 carries a result and code 3
     * ends a chunk, both tagged with the bundle's token, and other codes are ignored.
     */
    private void handleMessage(Message message) {
        Bundle bundle = message.getData();
        if (bundle != null) {
            int what = message.what;
            if (what == 2) {
                this.messageQueue.add(new WorkerEvent.Result(bundle.getLong("token"),
                        BundleCodec.INSTANCE.resultFromBundle(bundle)));
            } else if (what == 3) {
                this.messageQueue.add(new WorkerEvent.ChunkDone(bundle.getLong("token")));
            }
        }
    }

    // Best-effort lookup of the `:scanner` process so [killScanner] works without a pid hint.
    private Integer findScannerPid() {
        Object obj = this.context.getSystemService("activity");
        ActivityManager activityManager = (ActivityManager) (obj instanceof ActivityManager ? obj : null);
        if (activityManager == null) {
            return null;
        }

        // The worker process is looked up by the name package + ":scanner"; the first running
        // process with exactly that name wins.
        String targetProcessName = context.getPackageName() + ":scanner";
        List runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (Object candidate : runningProcesses) {
                if (Intrinsics.areEqual(((ActivityManager.RunningAppProcessInfo)candidate).processName, targetProcessName)) {
                    ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) candidate;
                    return process != null ? Integer.valueOf(process.pid) : null;
                }
            }
        }
        return null;
    }

    // Returns false when not connected or when the send fails.
    @Override
    public boolean sendBatch(long scanId, long batchId, List targets) {
        Intrinsics.checkNotNullParameter(targets, "targets");
        Messenger messenger = this.messenger;
        if (messenger == null) {
            return false;
        }

        // Request code 1 carries the encoded chunk; replyTo routes replies back to handleMessage.
        Message msg = Message.obtain(null, 1);
        msg.setData(BundleCodec.INSTANCE.batchToBundle(scanId, batchId, targets));
        msg.replyTo = this.replyMessenger;
        try {
            messenger.send(msg);
        } catch (RemoteException ex) {
            return false;
        }
        return true;
    }

    // unbindService can throw IllegalArgumentException for a connection that was never
    // registered or already torn down — swallowed, since the goal (no live connection) holds
    // either way.
    @Override
    public void unbind() {
        // Clearing binding and messenger first, and setting disconnected directly rather than
        // through markDisconnected, means a deliberate unbind queues no Died event and later
        // callbacks from this connection return early.
        BindConnection binding = this.binding;
        if (binding != null) {
            this.binding = null;
            this.messenger = null;
            binding.setDisconnected(true);
            try {
                context.unbindService(binding);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public void killScanner(final Integer hintPid) {
        int target;
        if (hintPid != null) {
            target = hintPid.intValue();
        } else {
            Integer foundPid = this.findScannerPid();
            if (foundPid == null) {
                return;
            }

            target = foundPid;
        }

        // The client's own process is never killed, even when a hint pid matches it.
        int selfPid = Process.myPid();

        if (target != selfPid) {
            Process.killProcess(target);
        }
    }

    @Override
    public void close() {
        this.unbind();
        this.handlerThread.quitSafely();
        this.executor.shutdown();
    }

    @Override
    public WorkerEvent pollResult(long timeoutMs) throws InterruptedException {
        LinkedBlockingQueue queue = this.messageQueue;
        // A non-positive timeout returns at once with a queued event or null.
        return (WorkerEvent) (timeoutMs <= 0L ? queue.poll() : queue.poll(timeoutMs, TimeUnit.MILLISECONDS));
    }

    @Override
    public int getBindGeneration() {
        return this.bindGeneration;
    }

    @Override
    public boolean bind(long timeoutMs) throws InterruptedException {
        BindConnection connection = this.binding;
        // A live connection with a messenger is reused, so binding again between chunks keeps the
        // same generation.
        if (connection != null && !connection.isDisconnected() && this.messenger != null) {
            return true;
        }

        unbind();
        // Each fresh attempt gets a new generation, so Died events from older connections can be
        // told apart.
        this.bindGeneration = getBindGeneration() + 1;
        int currentGeneration = getBindGeneration();

        BindConnection newConnection = new BindConnection(currentGeneration);
        // Published before bindService, so callbacks, which check getBinding() == this, treat this
        // connection as current.
        this.binding = newConnection;

        boolean bound = false;
        try {
            // BIND_AUTO_CREATE starts the service if needed; callbacks are delivered on the
            // executor.
            bound = this.context.bindService(new Intent(this.context, ScannerProcessService.class), Context.BIND_AUTO_CREATE, this.executor,
                    (ServiceConnection)newConnection);
        } catch (SecurityException ex) {
            // Treat as a failed bind, same as a false return.
        }

        if (!bound) {
            unbind();
            return false;
        }

        // Returns on connect, on loss or on timeout; after a timeout messenger is still null, so
        // the result is false and the pending connection is left for the next unbind or bind to
        // tear down.
        newConnection.getLatch().await(timeoutMs, TimeUnit.MILLISECONDS);

        if (newConnection.isDisconnected() || this.messenger == null) {
            return false;
        }

        return true;
    }

    @Override
    // Exit reasons are only available from API 30.
    public Boolean readExitReason(final Integer hintPid) throws InterruptedException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }

        Object obj = context.getSystemService("activity");
        ActivityManager activityManager = (ActivityManager) (obj instanceof ActivityManager ? obj : null);
        if (activityManager == null) {
            return null;
        }

        String packageName = this.context.getPackageName();

        String targetProcessName = packageName + ":scanner";

        // Up to four lookups with 150 ms sleeps between them, at most 450 ms of sleeping, so an
        // exit that is recorded late can still be found.
        for (int attempt = 0; attempt < 4; attempt++) {
            ApplicationExitInfo exitInfo = null;
            try {
                // A pid of 0 asks for exits of any pid; at most 8 recent entries are fetched.
                List exits = activityManager.getHistoricalProcessExitReasons(this.context.getPackageName(), hintPid != null ? hintPid.intValue() : 0, 8);
                Intrinsics.checkNotNullExpressionValue(exits, "getHistoricalProcessExitReasons(...)");

                Iterator iterator = ((Iterable)exits).iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        ApplicationExitInfo exit = (ApplicationExitInfo) candidate;
                        // Matches the scanner process name and, when a pid hint is given, that
                        // pid; the first match wins.
                        if (Intrinsics.areEqual(exit.getProcessName(), targetProcessName)) {
                            int pidFilter = hintPid != null ? hintPid.intValue() : 0;
                            if (hintPid == null || exit.getPid() == pidFilter) {
                                exitInfo = (ApplicationExitInfo)candidate;
                                break;
                            }
                        }
                        continue;
                    }
                    exitInfo = null;
                    break;
                }
            } catch (Exception ignored) {
            }

            // An exception in the lookup leaves exitInfo null and counts only as a missed attempt.
            if (exitInfo != null) {
                return companion.isCrashReason(exitInfo.getReason());
            }
            if (attempt < 3) {
                Thread.sleep(150L);
            }
        }

        return null;
    }

    // One bind attempt; reports a Died event for its generation once the connection is lost.
    private final class BindConnection implements ServiceConnection {
        private final int generation;
        private volatile boolean disconnected;
        private final CountDownLatch bindLatch;

        public BindConnection(int generation) {
            this.generation = generation;
            this.bindLatch = new CountDownLatch(1);
        }

        /**
         * Target of the binder death callback registered in onServiceConnected.
         */
        private static final void releaseFromDeath(BindConnection connection) {
            connection.markDisconnected();
        }

        /**
         * Only the first call queues a Died event with this generation and releases the latch;
         * messenger is cleared only if this is still the current connection.
         */
        public final void markDisconnected() {
            if (this.disconnected) {
                return;
            }

            this.disconnected = true;
            if (getBinding(ScannerProcessClient.this) == this) {
                ScannerProcessClient.setMessenger(ScannerProcessClient.this, null);
            }
            getQueue(ScannerProcessClient.this).add(new WorkerEvent.Died(this.generation));
            this.bindLatch.countDown();
        }

        public final CountDownLatch getLatch() {
            return this.bindLatch;
        }

        public final boolean isDisconnected() {
            return this.disconnected;
        }

        public final void setDisconnected(boolean value) {
            this.disconnected = value;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            markDisconnected();
        }

        @Override
        public void onNullBinding(ComponentName name) {
            markDisconnected();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // linkToDeath makes a worker death mark this connection lost even before
            // onServiceDisconnected; if linking fails, the connection is marked lost at once.
            if (service != null) {
                try {
                    BindConnection connection = this;
                    service.linkToDeath(() -> releaseFromDeath(connection), 0);
                } catch (RemoteException ex) {
                    markDisconnected();
                    return;
                }

                // A stale connection that connects late does not replace the current messenger.
                if (getBinding(ScannerProcessClient.this) == this) {
                    ScannerProcessClient.setMessenger(ScannerProcessClient.this, new Messenger(service));
                }

                // Releases bind()'s wait.
                this.bindLatch.countDown();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            markDisconnected();
        }
    }

    public static final class ExitReasonMapper {
        private ExitReasonMapper() {
        }

        /**
         * Reason codes 4 and 5 count as crashes; any other code gives false.
         */
        public final boolean isCrashReason(int reason) {
            return reason == 5 || reason == 4;
        }

        public ExitReasonMapper(DefaultConstructorMarker marker) {
            this();
        }
    }
}
