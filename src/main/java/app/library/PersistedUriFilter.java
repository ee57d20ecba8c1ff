package app.library;

import b9.q_2;

import java.util.ArrayList;
import java.util.List;

public final class PersistedUriFilter {
    public static final PersistedUriFilter INSTANCE = new PersistedUriFilter();

    private PersistedUriFilter() {
    }

    // Keeps content URIs that do not point at a document tree.
    public final List filterContentUris(List persisted) {
        // Kept URIs stay in input order; any scheme other than content is dropped.
        List<Object> result = new ArrayList<>();

        for (Object item : persisted) {
            String uri = (String) item;
            String path = q_2.P0(q_2.Q0(uri, "://", ""), '/', "");
            if (q_2.L(uri, "content://", true) && !q_2.N(path, "tree/", false, 2, null)) {
                result.add(item);
            }
        }

        return result;
    }
}
