/*
 * Adds the store's content revision to a JSON object built by a caller-supplied read, so the
 * revision and the data come from the same state. It first reads outside the store's writer and
 * keeps the result only if the store's revision is unchanged across the read. After three failed
 * attempts it repeats the read inside the writer.
 */
package app.library2;

import kotlin.jvm.internal.Intrinsics;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.PendingChanges;
import com.getcapacitor.JSObject;

import kotlin.jvm.functions.Function0;


public abstract class ContentRevisions {
    public static final JSObject writeWithRevision(LibraryStore libraryStore, Function0 read) {
        Intrinsics.checkNotNullParameter(libraryStore, "store");
        Intrinsics.checkNotNullParameter(read, "read");
        // Try an unlocked read up to three times; if writes keep interfering, read inside a write.
        for (int attempt = 0; attempt < 3; attempt++) {
            // Both values are taken before the read; if revision() still matches afterward, no
            // change counted by it happened during the read, so the earlier contentRevision
            // belongs with the data.
            long sequence = libraryStore.revision();
            long revision = libraryStore.contentRevision();
            JSObject json = (JSObject) read.invoke();
            if (libraryStore.revision() == sequence) {
                return json.put("contentRevision", revision);
            }
        }
        Object result = libraryStore.writer().execute(pending -> putRevision$lambda$1(read, libraryStore, (PendingChanges) pending));
        Intrinsics.checkNotNullExpressionValue(result, "write(...)");
        return (JSObject) result;
    }

    private static final JSObject putRevision$lambda$1(Function0 read, LibraryStore libraryStore, PendingChanges pendingChanges) {
        Intrinsics.checkNotNullParameter(pendingChanges, "it");
        return ((JSObject) read.invoke()).put("contentRevision", libraryStore.contentRevision());
    }
}
