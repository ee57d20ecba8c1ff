/*
 * Selects, in input order and keeping duplicates, the persisted URI strings that name single
 * content documents rather than document trees.
 */
package app.library;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class PersistedUriFilter {
    public static final PersistedUriFilter INSTANCE = new PersistedUriFilter();

    private PersistedUriFilter() {
    }

    // Keeps content URIs that do not point at a document tree.
    public final List filterContentUris(List persisted) {
        List<Object> result = new ArrayList<>();

        for (Object item : persisted) {
            String uri = (String) item;
            String path = StringsKt.substringAfter(StringsKt.substringAfter(uri, "://", ""), '/', "");
            if (StringsKt.startsWith(uri, "content://", true) && !StringsKt.startsWith(path, "tree/", false)) {
                result.add(item);
            }
        }

        return result;
    }
}
