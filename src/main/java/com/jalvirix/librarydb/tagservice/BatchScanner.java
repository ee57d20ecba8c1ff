/*
 * Resolves a list of scan targets to one ScanResult each by streaming deduplicated chunks to a
 * separate worker over a ScanChannel and collecting its events until every distinct key has a
 * result. scan binds the channel, sends a chunk sized by TrackBatcher, then polls until the chunk
 * is accounted for, the worker dies, or no answer arrives within the scan timeout. On failure it
 * drains late results, unbinds, and blames the file named in the worker's exit record, or, after
 * two unidentified failures in a row, the first unresolved file. Retry counters decide when to
 * stop, and at that point every remaining file gets an "unavailable" result. Results come back in
 * input order, duplicates included.
 */
package com.jalvirix.librarydb.tagservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.media.scan.ScanResult;
import app.media.scan.ScanTarget;
import app.media.scan.Scanner;

import support.Clock;
import app.metadata.TrackBatcher;

/**
 * Streaming scanner: native crashes and timeouts are attributed to the in-flight file
 * recorded by the worker process.
 */
public final class BatchScanner implements Scanner {

    /**
     * Builds production instances wired to ScannerProcessClient with every default setting.
     */
    public static final BatchScannerFactory companion = new BatchScannerFactory(null);
    private final ScanChannel channel;
    private final long bindTimeoutMs;
    private final long scanTimeoutMs;
    private final int minBatch;
    private final int maxBatch;
    private final int maxRetries;
    /**
     * Wait used for each poll while draining late results after a failed chunk; draining stops at
     * the first wait this long that returns nothing.
     */
    private final long pollTimeoutMs;
    // Injectable millisecond clock.
    private final Function0 clock;
    /**
     * Id sent with each chunk, incremented per send and starting at 1; ChunkDone events and the
     * worker's exit record are matched against it.
     */
    private long scanSequence;
    /**
     * Id for each scan call, sent with every chunk of that call; starts at 1.
     */
    private long batchSequence;

    private int failureCount = 0;                // chunks lost to failed sends or worker deaths

    private int timeoutCount;                    // chunks abandoned to the watchdog timeout

    /**
     * Adapts Clock.nowMs to the Function0 shape the clock field expects, returning milliseconds as
     * a Long.
     */
    private static final class NowMsClock extends FunctionReferenceImpl implements Function0 {
        NowMsClock(Object receiver) {
            super(0, receiver, Clock.class, "nowMs", "nowMs()J", 0);
        }

        @Override
        public final Long invoke() {
            return ((Clock) this.receiver).nowMs();
        }
    }

    /**
     * Function1 adapter that feeds each drained result into resolve with the scan's result map and
     * pending list, so late results pass the same pending-key filter as live ones.
     */
    private static final class ResultForwarder extends FunctionReferenceImpl implements Function1 {
        final HashMap results;
        final ArrayList pending;

        ResultForwarder(HashMap results, ArrayList pending) {
            super(1, Intrinsics.Kotlin.class, "resolve",
                    "read$resolve(Ljava/util/HashMap;Ljava/util/ArrayList;Lcom/acme/librarydb/scanner/ScanResult;)V", 0);
            this.results = results;
            this.pending = pending;
        }

        @Override
        public Object invoke(Object value) {
            resolveAs((ScanResult) value);
            return Unit.INSTANCE;
        }

        public final void resolveAs(ScanResult result) {
            Intrinsics.checkNotNullParameter(result, "p0");
            BatchScanner.resolve(this.results, this.pending, result);
        }
    }

    /**
     * Outcome of one chunk's event loop: RUNNING until a terminal event or the timeout sets one of
     * the other three.
     */
    private enum ScanState {
        RUNNING,
        DONE,
        DIED,
        TIMEOUT;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Each set mask bit replaces one argument with a fixed default; the channel is never
     * substituted. For example the factory's mask 254 sets bits 2 through 128, giving a 15000 ms
     * bind timeout, a 30000 ms scan timeout, chunk bounds 50 and 65536, 5 retries, a 200 ms poll
     * and Clock.nowMs.
     */
    public BatchScanner(ScanChannel channel, long bindTimeoutMs, long scanTimeoutMs, int minBatch, int maxBatch, int maxRetries, long pollTimeoutMs, Function0 clock, int mask, DefaultConstructorMarker marker) {
        this(
            channel,
            (mask & 2) != 0 ? 15000L : bindTimeoutMs,
            (mask & 4) != 0 ? 30000L : scanTimeoutMs,
            (mask & 8) != 0 ? 50 : minBatch,
            (mask & 16) != 0 ? 65536 : maxBatch,
            (mask & 32) != 0 ? 5 : maxRetries,
            (mask & 64) != 0 ? 200L : pollTimeoutMs,
            (mask & 128) != 0 ? new NowMsClock(Clock.INSTANCE) : clock
        );
    }

    public BatchScanner(ScanChannel channel, long bindTimeoutMs, long scanTimeoutMs, int minBatch, int maxBatch, int maxRetries, long pollTimeoutMs, Function0 clock) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(clock, "clock");
        this.channel = channel;
        this.bindTimeoutMs = bindTimeoutMs;
        this.scanTimeoutMs = scanTimeoutMs;
        this.minBatch = minBatch;
        this.maxBatch = maxBatch;
        this.maxRetries = maxRetries;
        this.pollTimeoutMs = pollTimeoutMs;
        this.clock = clock;
        this.scanSequence = 1L;
        this.batchSequence = 1L;
    }

    /**
     * removeAll predicate that drops targets whose key already has a result.
     */
    private static final boolean isResolved(HashMap results, ScanTarget it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return results.containsKey(it.getKey());
    }

    /**
     * Builds the failure charged to one file: the message is "timeout" for a watchdog expiry and
     * the native-crash text otherwise; crashed stays null for timeouts and whenever the exit
     * reason could not be read.
     */
    private final ScanResult failedResult(String key, boolean timedOut, Boolean crashed) {
        return new ScanResult(key, null, null, timedOut ? "timeout" : "native crash while reading tags", true, crashed, false, 64, null);
    }

    /**
     * Hands each queued Result event to sink and discards every other event type.
     */
    private final void drainResults(Function1 sink) throws InterruptedException {
        while (true) {
            WorkerEvent event = this.channel.pollResult(this.pollTimeoutMs);
            if (event == null) {
                return;
            }
            if (event instanceof WorkerEvent.Result) {
                sink.invoke(((WorkerEvent.Result)event).result());
            }
        }
    }

    public static final void resolve(HashMap results, ArrayList pending, ScanResult result) {
        storeResult(results, pending, result);
    }

    // Records a result only for a still-pending key that has no result yet.
    private static final void storeResult(HashMap results, ArrayList pending, ScanResult result) {
        // The first result for a key wins, so a later "no result" or failure never overwrites a
        // real answer.
        if (results.containsKey(result.getKey())) {
            return;
        }
        if (pending != null && pending.isEmpty()) {
            return;
        }
        // The key must still be in the pending list; results for keys outside this scan are
        // dropped.
        for (Object candidate : pending) {
            if (Intrinsics.areEqual(((ScanTarget)candidate).getKey(), result.getKey())) {
                results.put(result.getKey(), result);
                return;
            }
        }
    }

    @Override
    public synchronized List scan(List batch) throws InterruptedException {
        Intrinsics.checkNotNullParameter(batch, "batch");
        if (batch.isEmpty()) {
            return CollectionsKt.emptyList();
        }

        long token = this.batchSequence;
        this.batchSequence = token + 1;
        HashMap results = new HashMap();
        Iterable targets = (Iterable)batch;
        HashSet seen = new HashSet();
        ArrayList distinct = new ArrayList();

        // Keep the first target for each key.
        for (Object element : targets) {
            String key = ((ScanTarget)element).getKey();
            if (seen.add(key)) {
                distinct.add(element);
            }
        }

        // Working pending list: it shrinks as keys resolve and drives both chunk selection and
        // storeResult's key filter.
        ArrayList files = new ArrayList(distinct);
        int retries = 0;
        // Failed chunks in a row whose in-flight file could not be identified.
        int noResolveStreak = 0;

        while (true) {
            CollectionsKt.removeAll(files, target -> isResolved(results, (ScanTarget) target));
            if (files.isEmpty()) {
                break;
            }

            // A failed bind goes straight to the give-up branch. With maxRetries 5, retries 0
            // through 5 may still try, so a sixth counted failure without a reset ends the scan.
            if (retries <= this.maxRetries && this.channel.bind(this.bindTimeoutMs)) {
                // The chunk is a prefix of the pending list whose length TrackBatcher.countFitting
                // picks using minBatch and maxBatch; it is copied because files changes later.
                List slice = files.subList(0, TrackBatcher.INSTANCE.countFitting(files, this.minBatch, this.maxBatch));
                Intrinsics.checkNotNullExpressionValue(slice, "subList(...)");
                List chunk = CollectionsKt.toList((Iterable)slice);
                // Keys of this chunk not yet answered; only answers for these keys count as
                // progress.
                LinkedHashSet remaining = new LinkedHashSet();

                for (Object item : (Iterable)chunk) {
                    remaining.add(((ScanTarget)item).getKey());
                }

                long scanId = this.scanSequence;
                this.scanSequence = scanId + 1;
                // Captured before sending, so a Died event from an earlier binding, carrying an
                // older generation, is ignored.
                int generation = this.channel.getBindGeneration();

                // A failed send leaves the chunk pending and counts as a retry; unbinding forces a
                // fresh bind on the next round.
                if (!this.channel.sendBatch(scanId, token, chunk)) {
                    this.failureCount++;
                    retries++;
                    this.channel.unbind();
                    continue;
                }

                ScanState state = ScanState.RUNNING;
                // lastProgress restarts on each new answer, so the timeout limits the quiet time
                // between answers, not the whole chunk.
                long lastProgress = ((Number)this.clock.invoke()).longValue();

                // Event loop: run until the chunk is fully accounted for or the worker dies/stalls.
                while (state == ScanState.RUNNING) {
                    // Example: scanTimeoutMs 30000, last progress at 1000 and now 25000 give
                    // timeLeft 6000, so the poll waits at most 6000 ms; once timeLeft is zero or
                    // less the poll is skipped.
                    long timeLeft = this.scanTimeoutMs - (((Number)this.clock.invoke()).longValue() - lastProgress);
                    WorkerEvent event = null;
                    if (timeLeft > 0L) {
                        event = this.channel.pollResult(timeLeft);
                    }

                    if (!(event instanceof WorkerEvent.Result)) {
                        if (event instanceof WorkerEvent.ChunkDone) {
                            // A ChunkDone for another chunk id is ignored.
                            if (((WorkerEvent.ChunkDone)event).token() == scanId) {
                                // Chunk complete: account every leftover (plain no-result) as resolved.
                                Iterator leftovers = remaining.iterator();
                                Intrinsics.checkNotNullExpressionValue(leftovers, "iterator(...)");
                                while (leftovers.hasNext()) {
                                    Object next = leftovers.next();
                                    Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                                    String leftoverKey = (String)next;
                                    // storeResult keeps any answer already recorded, so only keys
                                    // the worker never answered get "no result".
                                    storeResult(results, files, new ScanResult(leftoverKey, null, null, "no result", false, null, false, 112, null));
                                }
                                state = ScanState.DONE;
                            }
                        } else if (event instanceof WorkerEvent.Died) {
                            if (((WorkerEvent.Died)event).generation() == generation) {
                                state = ScanState.DIED;
                            }
                        } else {
                            if (event != null) {
                                // Any event type other than Result, ChunkDone or Died is rejected.
                                throw new NoWhenBranchMatchedException();
                            }

                            // Reached when the poll returned nothing; below the limit the state
                            // stays RUNNING and the loop polls again for the time left.
                            if ((((Number)this.clock.invoke()).longValue() - lastProgress) >= this.scanTimeoutMs) {
                                state = ScanState.TIMEOUT;
                            }
                        }
                    } else {
                        // Results are stored by key whatever chunk they came from, as long as the
                        // key is still pending.
                        storeResult(results, files, ((WorkerEvent.Result)event).result());
                        if (remaining.remove(((WorkerEvent.Result)event).result().getKey())) {
                            lastProgress = ((Number)this.clock.invoke()).longValue();
                        }

                        if (remaining.isEmpty()) {
                            state = ScanState.DONE;
                        }
                    }
                }

                if (state == ScanState.DONE) {
                    // A completed chunk ends a failure-backoff streak.
                    retries = 0;
                } else {
                    InflightMarker.Entry record = this.channel.lastExitRecord();
                    // A record written for another chunk says nothing about this one and is
                    // discarded.
                    if (record == null || record.token() != scanId) {
                        record = null;
                    }

                    if (state == ScanState.TIMEOUT) {
                        this.timeoutCount++;
                        // Without a record pid, killScanner looks up the worker process by name.
                        this.channel.killScanner(record != null ? record.pid() : null);
                    }

                    this.failureCount++;
                    // Results queued before the failure still count, so they are collected before
                    // choosing whom to blame.
                    this.drainResults(new ResultForwarder(results, files));
                    this.channel.unbind();
                    ArrayList unresolved = new ArrayList();

                    for (Object element : (Iterable)chunk) {
                        if (!results.containsKey(((ScanTarget)element).getKey())) {
                            unresolved.add(element);
                        }
                    }

                    // The recorded in-flight file takes the blame only while it is still unresolved.
                    String key = null;
                    if (record != null) {
                        String recordedKey = record.key();
                        if (recordedKey != null && !unresolved.isEmpty()) {
                            for (Object candidate : unresolved) {
                                if (Intrinsics.areEqual(((ScanTarget)candidate).getKey(), recordedKey)) {
                                    key = recordedKey;
                                    break;
                                }
                            }
                        }
                    }

                    Boolean crashed = null;
                    // Timeouts skip the exit-reason lookup, leaving crashed null.
                    if (state != ScanState.TIMEOUT) {
                        crashed = this.channel.readExitReason(record != null ? record.pid() : null);
                    }

                    // Example: the first unidentified failure raises the streak to 1 and retries
                    // the chunk; a second in a row raises it to 2 and charges the first unresolved
                    // file, after which the streak resets to 0. With nothing unresolved the loop
                    // simply continues.
                    if (key == null) {
                        retries++;
                        // Without a culprit, give up on the first unresolved file after two such failures in a row.
                        if (unresolved.isEmpty() || ++noResolveStreak < 2) {
                            continue;
                        }
                        ScanTarget first = (ScanTarget)CollectionsKt.first(unresolved);
                        results.put(first.getKey(), this.failedResult(first.getKey(), state == ScanState.TIMEOUT, crashed));
                    } else {
                        results.put(key, this.failedResult(key, state == ScanState.TIMEOUT, crashed));
                        // A blamed file resets retries, giving the rest of the pending list a
                        // fresh retry budget.
                        retries = 0;
                    }
                }
                // Reached after a completed chunk or after charging a file; the continue paths
                // above skip it and keep the streak.
                noResolveStreak = 0;
                continue;
            }

            // Out of retries or unable to bind: fail everything still pending.
            Iterator pendingFiles = files.iterator();
            Intrinsics.checkNotNullExpressionValue(pendingFiles, "iterator(...)");
            while (pendingFiles.hasNext()) {
                Object next = pendingFiles.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                ScanTarget target = (ScanTarget)next;
                results.put(target.getKey(),
                        new ScanResult(target.getKey(), null, null, "scanner process unavailable", false, null, false, 112, null));
            }
            files.clear();
            break;
        }

        Iterable batchItems = (Iterable)batch;
        ArrayList ordered = new ArrayList(CollectionsKt.collectionSizeOrDefault(batchItems, 10));

        for (Object item : batchItems) {
            String key = ((ScanTarget)item).getKey();
            // Every distinct key has a result here, because the loop ends only when files is empty
            // after resolved keys are removed, or after the give-up branch fills the rest;
            // duplicate inputs share one result object.
            ordered.add((ScanResult) MapsKt.getValue(results, key));
        }

        return ordered;
    }

    @Override
    public void close() {
        this.channel.close();
    }

    public static final class BatchScannerFactory {
        private BatchScannerFactory() {
        }

        // create(context) — real-service construction with default settings.
        public final BatchScanner create(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            ScannerProcessClient client = new ScannerProcessClient(applicationContext);
            return new BatchScanner(client, 0L, 0L, 0, 0, 0, 0L, null, 254, null);
        }

        public BatchScannerFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
