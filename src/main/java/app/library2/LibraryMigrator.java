/*
 * Runs a repair pass over the library and returns its counts as JSON. It builds a TrackRepair on
 * the given store, runs it against MediaStore-backed volumes, and copies each count from the
 * result into a JSObject.
 */
package app.library2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.jalvirix.librarydb.db.LibraryStore;
import com.getcapacitor.JSObject;

import org.json.JSONObject;


import app.library3.RepairResult;
import app.library3.TrackRepair;

public final class LibraryMigrator {
    private final Context context;
    private final TrackRepair migrator;

    public LibraryMigrator(Context context, LibraryStore libraryStore) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(libraryStore, "store");
        this.context = context;
        this.migrator = new TrackRepair(libraryStore);
    }

    public final JSObject migrate(JSONObject options) {
        Intrinsics.checkNotNullParameter(options, "a");
        // A missing "force" key means false. A new MediaStoreVolumes is created on each call, so
        // its lazily loaded volume list is read again every time.
        RepairResult result = this.migrator.runRepair(new MediaStoreVolumes(this.context), options.optBoolean("force", false));
        JSObject response = new JSObject().put("skipped", result.getSkipped()).put("legacy", result.getLegacy()).put("rekeyed", result.getRekeyed()).put("missing", result.getMissing()).put("unresolved", result.getUnresolved()).put("merged", result.getMerged()).put("done", result.getDone());
        Intrinsics.checkNotNullExpressionValue(response, "put(...)");
        return response;
    }
}
