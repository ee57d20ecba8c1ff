/*
 * Adapts the library scanner, its database and device storage to JSObject replies for a JS caller.
 * Each public method reads JSON arguments, forwards them to the LibraryScanner or its data access
 * objects, and shapes the answer. setOptions reuses getStatus to return the options after an
 * update. Durations are in seconds on the JS side and in milliseconds on the scanner side.
 * listVolumes merges the volumes the device reports with the stored volume rows. The nested
 * Companion holds the static JSON mappers for scan jobs, progress and results.
 */
package app.library2;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import app.media.scan.AndroidStorageVolumes;
import app.media.scan.SafPermissions;
import app.media.scan.ScanProgress;
import app.media.scan.ScanRequest;
import app.media.scan.ScanSummary;
import app.media.scan.VolumeInfo;

import com.jalvirix.librarydb.db.ScanDao;
import com.jalvirix.librarydb.db.ScanJobEntity;
import com.jalvirix.librarydb.db.VolumeEntity;
import com.jalvirix.librarydb.scanner.LibraryScanner;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Scan bridge: exposes the {@link LibraryScanner} to the JS layer as JSObjects — scan control,
 * status, options, items and storage volumes.
 */
public final class ScanBridge {

    /**
     * Instance of the mapper holder; its methods are static, so this field only gives an
     * instance-style way to reach them.
     */
    public static final Companion Companion = new Companion();

    private final LibraryScanner scanner;
    /**
     * Used for the audio permission check and for reading the device's storage volumes.
     */
    private final android.content.Context context;

    public ScanBridge(LibraryScanner scanner, android.content.Context context) {
        this.scanner = scanner;
        this.context = context;
    }

    /** Audio permission state and the permission name. */
    public JSObject getPermissionStatus() {
        // permission is the part after the last dot, for example a.b.NAME gives NAME; a name with
        // no dot is returned whole.
        return new JSObject()
            .put("granted", SafPermissions.INSTANCE.hasAudioPermission(context))
            .put("permission", StringsKt.substringAfterLast(SafPermissions.INSTANCE.getAudioPermission(), '.', SafPermissions.INSTANCE.getAudioPermission()));
    }

    /** Asks the scanner to cancel the running scan. */
    public JSObject cancelScan() {
        // The reply is ok: true in every case; it does not say whether a scan was running.
        scanner.cancelScan();
        return new JSObject().put("ok", true);
    }

    /** Items from the scan policy, given the scanner's no-media paths. */
    public JSObject listItems() {
        return new JSObject().put("items", scanner.getScanPolicy().listLibraries(scanner.getNoMediaPaths()));
    }

    /** One item by id. */
    public JSObject getItemById(String id) {
        // A blank id is rejected by requireNonBlank before reaching the scan policy; the policy's
        // result is returned as is.
        return scanner.getScanPolicy().deleteLibrary(PageArgs.Companion.requireNonBlank("id", id));
    }

    /** Updates the minimum duration and the no-media rule (`{minDurationSec?, respectNomedia?}` partial updates) and returns the resulting options. */
    public JSObject setOptions(JSONObject a) {
        Long minDurationMs = null;
        // An absent or JSON-null key passes null for that rule to setScanRules.
        if (a.has("minDurationSec") && !a.isNull("minDurationSec")) {
            // Seconds in, milliseconds out, rounded.
            minDurationMs = Math.round(a.optDouble("minDurationSec", 0) * 1000);
        }
        Boolean respectNomedia = null;
        if (a.has("respectNomedia") && !a.isNull("respectNomedia")) {
            // Any value other than a boolean or a true/false string reads as false.
            respectNomedia = a.optBoolean("respectNomedia", false);
        }
        scanner.setScanRules(minDurationMs, respectNomedia);
        // Reading the options back through getStatus makes the reply show what the scanner holds
        // after the update, converted to seconds.
        JSObject status = getStatus();
        JSObject options = status.getJSObject("options");
        // Fallback for a status without an options object; getStatus as shown always sets one.
        return options != null ? options : new JSObject();
    }

    /** Starts a scan. Options shape: `{libraryId?, full?, mediaStore?, forceFolders?}`; returns the scan's kind and sequence number. */
    public JSObject startScan(JSONObject a) {
        Object rawLibraryId = a.opt("libraryId");
        // A libraryId that is not a string, or is blank, means no library filter, so libraries is
        // null.
        String libraryId = rawLibraryId instanceof String sId ? sId : null;
        if (libraryId != null && StringsKt.isBlank(libraryId)) libraryId = null;
        boolean full = a.optBoolean("full", false);
        // mediaStore defaults to true only when the key is absent; a key that is present but null
        // or not a boolean reads as false.
        boolean mediaStore = a.has("mediaStore") ? a.optBoolean("mediaStore") : true;
        java.util.Set<String> libraries = libraryId != null ? SetsKt.setOf(libraryId) : null;
        boolean forceFolders = a.optBoolean("forceFolders", false);
        ScanRequest request = new ScanRequest(full, mediaStore, libraries, forceFolders);
        // kind in the reply comes from the request's mode, and seq comes from the scheduled scan.
        LibraryScanner.ScheduledScan scheduled = scanner.startScan(request);
        return new JSObject()
            .put("started", true)
            .put("kind", request.getMode())
            .put("seq", scheduled.getSeq());
    }

    /** Scanner state: running flag, kind, progress while running, last result, sequences, latest job, permission, exclusion count and options. */
    public JSObject getStatus() {
        // The dao supplies the latest scan job and the volume count.
        ScanDao dao = scanner.getDatabase().database().scanDao();
        JSObject out = new JSObject();
        // Top-level running/kind/progress
        out.put("running", scanner.isScanActive());
        ScanRequest active = scanner.getActiveRequest();
        if (active != null) out.put("kind", active.getMode());
        ScanProgress progress = scanner.getProgress();
        // Progress is sent only while a scan is active, so progress kept after a scan ends is left
        // out of the reply.
        if (progress != null && scanner.isScanActive()) out.put("progress", Companion.progressToJson(progress));
        ScanSummary last = scanner.getLastResult();
        if (last != null) out.put("last", Companion.resultToJson(last));
        out.put("currentSeqs", new JSArray(scanner.getVolumes()));
        out.put("queuedSeqs", new JSArray(scanner.getPendingIds()));
        out.put("migrationDone", scanner.ensureMigrated());
        ScanJobEntity latest = dao.latestScanJob();
        if (latest != null) out.put("lastJob", Companion.jobToJson(latest));
        out.put("audioPermission", SafPermissions.INSTANCE.hasAudioPermission(context));
        out.put("blacklisted", dao.countVolumes());
        // Current scan options, in seconds for JS.
        out.put("options", new JSObject()
            .put("minDurationSec", scanner.getMinScanDurationMs() / 1000.0)
            .put("respectNomedia", scanner.isRespectNoMedia()));
        // The options block uses floating division, so 2500 ms is reported as 2.5 seconds;
        // setOptions multiplies by 1000 and rounds on the way in.
        return out;
    }

    /** Volumes known to the device or to the database, merged by id. */
    public JSObject listVolumes() {
        // Volumes the device reports, keyed by id; a repeated id keeps the later volume.
        Iterable<VolumeInfo> volumes = new AndroidStorageVolumes(this.context).getItems();
        Map<String, VolumeInfo> context = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(volumes, 10)), 16));
        for (VolumeInfo volume : volumes) {
            context.put(volume.getId(), volume);
        }
        JSArray items = new JSArray();
        // Stored volume rows, keyed by id in the same way.
        Iterable<VolumeEntity> rows = scanner.getDatabase().database().scanDao().listVolumes();
        Map<String, VolumeEntity> byId = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(rows, 10)), 16));
        for (VolumeEntity volumeRow : rows) {
            byId.put(volumeRow.getId(), volumeRow);
        }
        // Union of both id sets, sorted, so each volume appears once and in a stable order.
        Set<String> ids = SetsKt.plus(byId.keySet(), context.keySet());
        for (String id : (List<String>) CollectionsKt.sorted(ids)) {
            VolumeEntity row = byId.get(id);
            VolumeInfo ctxVol = context.get(id);
            // Live label first, then the stored one.
            Object label = ctxVol != null ? ctxVol.getLabel() : null;
            // With no label from either source, JSON null is written so that the label key is
            // always present.
            if (label == null) {
                label = row != null ? row.getLabel() : null;
                if (label == null) label = JSONObject.NULL;
            }
            String rowState = row != null ? row.getState() : null;
            String state;
            // A stored row state takes precedence; only without one does the live mount flag
            // decide, so a device volume with no row gives mounted when mounted and unavailable
            // otherwise.
            if (rowState != null) {
                state = rowState;
            } else if (ctxVol != null && ctxVol.isMounted()) {
                state = "mounted";
            } else {
                state = "unavailable";
            }
            // removable prefers the live value, then the row, then false; mounted and mediaStore
            // come only from the live volume, so a volume known only from the database reports
            // both as false, and lastSeenAt is 0 when there is no row.
            JSObject o = new JSObject().put("id", id)
                .put("label", label)
                .put("removable", ctxVol != null ? ctxVol.isRemovable() : row != null ? row.getRemovable() : false)
                .put("mounted", ctxVol != null && ctxVol.isMounted())
                .put("state", state)
                .put("lastSeenAt", row != null ? row.getLastSeenAt() : 0L)
                .put("mediaStore", ctxVol != null && ctxVol.getMediaStoreName() != null);
            items.put(o);
        }
        return new JSObject().put("items", items);
    }

    /// JSON mappers for scan jobs, scan progress and scan results.
    public static final class Companion {
        private Companion() {}
        /**
         * Nullable job fields become explicit JSON null, so every key is present in the reply.
         */
        public static JSObject jobToJson(ScanJobEntity j) { return new JSObject()
            .put("id", j.getId()).put("kind", j.getKind()).put("state", j.getState())
            .put("phase", j.getPhase() != null ? j.getPhase() : JSONObject.NULL)
            .put("startedAt", j.getStartedAt())
            .put("finishedAt", j.getFinishedAt() != null ? j.getFinishedAt() : JSONObject.NULL)
            .put("done", j.getDone()).put("total", j.getTotal()).put("written", j.getWritten())
            .put("error", j.getError() != null ? j.getError() : JSONObject.NULL); }

        /// Progress event: phase, counters, source and seqs; `libraryId` only when set.
        public static JSObject progressToJson(ScanProgress p) {
            JSObject out = new JSObject()
                .put("phase", p.getPhase()).put("done", p.getDone()).put("total", p.getTotal())
                .put("source", p.getSource()).put("seqs", new JSArray(p.getSeqs()));
            String libraryId = p.getLibraryId();
            if (libraryId != null) out.put("libraryId", libraryId);
            return out;
        }

        /**
         * The nullable error becomes JSON null, and the id, library and seq lists are wrapped in
         * JSArray.
         */
        public static JSObject resultToJson(ScanSummary s) { return new JSObject()
            .put("ok", s.getOk()).put("cancelled", s.getCancelled()).put("kind", s.getKind())
            .put("error", s.getError() != null ? s.getError() : JSONObject.NULL)
            .put("added", s.getAdded()).put("updated", s.getUpdated()).put("relocated", s.getRelocated())
            .put("missing", s.getMissing()).put("unavailable", s.getUnavailable()).put("restored", s.getRestored())
            .put("readFailed", s.getReadFailed()).put("blacklisted", s.getBlacklisted()).put("read", s.getRead())
            .put("total", s.getTotal()).put("permission", s.getPermission()).put("durationMs", s.getDurationMs())
            .put("addedIds", new JSArray(s.getAddedIds())).put("libraries", new JSArray(s.getLibraries()))
            .put("excluded", s.getExcluded())
            .put("seqs", new JSArray(s.getSeqs())); }
    }
}
