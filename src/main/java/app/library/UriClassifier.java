/*
 * Decides for each URI whether it refers to a track already in the library. It first derives a key
 * from the URI through DocumentUriResolver, or for numeric-id URIs from DocumentStore.getFilePath.
 * It then asks the store for a playable track under that key. Failing that, a content URI of
 * another form is matched by display name and size, and anything left unmatched becomes Transient.
 */
package app.library;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UriClassifier {
    public static final UriClassifier INSTANCE = new UriClassifier();

    private UriClassifier() {
        super();
    }

    /**
     * The resolver's own key wins; only when it has none is a numeric-id URI sent to the store for
     * a path-based key, and any other URI has no key.
     */
    public final String keyForUri(String uri, DocumentStore env) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(env, "env");
        DocumentUriResolver resolver = DocumentUriResolver.INSTANCE;
        String shared = resolver.resolveAny(uri);
        if (shared != null) {
            return shared;
        }
        if (resolver.parseNumericId(uri) != null) {
            return env.getFilePath(uri);
        }
        return null;
    }

    // Matches a content URI without a key by its display name and size.
    private final TrackRef trackForUri(String uri, DocumentStore env) {
        DocumentUriResolver resolver = DocumentUriResolver.INSTANCE;
        // URIs that have a resolver key or a numeric id are excluded here, so this match applies
        // only to content URIs of other forms.
        if (resolver.resolveAny(uri) != null) {
            return null;
        }
        if (resolver.parseNumericId(uri) != null) {
            return null;
        }
        if (!StringsKt.startsWith(uri, "content://", true)) {
            return null;
        }
        Pair<String, Long> info = env.queryDocument(uri);
        String name = info.component1();
        Long size = info.component2();
        if (name == null || StringsKt.isBlank(name)) {
            return null;
        }
        if (size == null || size <= 0L) {
            return null;
        }
        return (TrackRef) CollectionsKt.firstOrNull(env.listSince(name, size));
    }

    public final List<ResolvedUri> classifyAll(List<String> uris, DocumentStore env) {
        Intrinsics.checkNotNullParameter(uris, "uris");
        Intrinsics.checkNotNullParameter(env, "env");
        // Null entries are dropped; each remaining URI gives exactly one result, in input order.
        List<String> nonNullUris = CollectionsKt.filterNotNull(uris);
        ArrayList<ResolvedUri> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonNullUris, 10));
        for (String item : nonNullUris) {
            results.add(UriClassifier.INSTANCE.classify(item, env));
        }
        return results;
    }

    public final ResolvedUri classify(String uri, DocumentStore env) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(env, "env");
        String shared = UriClassifier.INSTANCE.keyForUri(uri, env);
        if (shared != null) {
            TrackRef track = env.getDocumentInfo(shared);
            if (track != null) {
                return new ResolvedUri.InLibrary(uri, track, shared);
            }
        }
        TrackRef matched = UriClassifier.INSTANCE.trackForUri(uri, env);
        if (matched != null) {
            // A name-and-size match is reported under the user key of the matched track.
            return new ResolvedUri.InLibrary(uri, matched, matched.getUserKey());
        }
        return new ResolvedUri.Transient(uri);
    }
}
