/*
 * Decides which incoming URI strings may be used: content URIs whose authority is neither the
 * app's package nor a dotted name under it, and file URIs whose canonical path lies outside every
 * protected directory; other schemes are refused. filterUris trims and drops blanks, asks for a
 * canonical path only for file URIs, and returns at most 50 distinct allowed URIs in input order.
 */
package app.library;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProtectedUriFilter {

    public static final ProtectedUriFilter INSTANCE = new ProtectedUriFilter();

    private ProtectedUriFilter() {
    }

    // Content URIs must come from another app's provider; file URIs must lie outside the protected directories.
    public final boolean isAllowedUri(String uri, String canonicalPath, String packageName, List protectedDirs) {
        String trimmed = StringsKt.trim((CharSequence) uri).toString();
        String scheme = StringsKt.substringBefore(trimmed, ':', "").toLowerCase(Locale.ROOT);
        if (Intrinsics.areEqual(scheme, "content")) {
            String authority = StringsKt.substringAfter(trimmed, "://", "");
            authority = StringsKt.substringBefore(authority, '/', authority);
            authority = StringsKt.substringBefore(authority, '?', authority);
            authority = StringsKt.substringAfterLast(authority, '@', authority);
            authority = StringsKt.substringBefore(authority, ':', authority);
            authority = authority.toLowerCase(Locale.ROOT);
            String ownPackage = packageName.toLowerCase(Locale.ROOT);
            // The dot makes the prefix test name-exact: with package "com.app", "com.app.files" is
            // refused but "com.apps" is allowed.
            return authority.length() > 0 && !Intrinsics.areEqual(authority, ownPackage) && !StringsKt.startsWith(authority, ownPackage + '.', false);
        } else if (Intrinsics.areEqual(scheme, "file")) {
            // A file URI whose path could not be canonicalised is refused.
            if (canonicalPath == null) {
                return false;
            }

            for (Object item : protectedDirs) {
                String dir = (String) item;
                // Empty entries are skipped; each directory is compared without trailing slashes
                // and with a '/' boundary, so "/data/app/" covers "/data/app" and "/data/app/x"
                // but not "/data/apple".
                if (dir.length() > 0 && (Intrinsics.areEqual(canonicalPath, dir) || Intrinsics.areEqual(canonicalPath, StringsKt.trimEnd(dir, new char[]{'/'})) || StringsKt.startsWith(canonicalPath, StringsKt.trimEnd(dir, new char[]{'/'}) + '/', false))) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public final List filterUris(List uris, Function1<String, String> canonicalPathOf, String packageName, List protectedDirs) {
        LinkedHashSet<String> allowed = new LinkedHashSet<>();

        for (Object item : uris) {
            // The cap counts distinct allowed URIs, so refused or repeated entries do not use it
            // up.
            if (allowed.size() >= 50) {
                break;
            }

            String uri = StringsKt.trim((CharSequence) (String) item).toString();
            if (uri.length() != 0) {
                String canonicalPath = null;
                // The prefix test ignores case, matching the lowercased scheme check in
                // isAllowedUri.
                if (StringsKt.startsWith(uri, "file:", true)) {
                    canonicalPath = (String) canonicalPathOf.invoke(uri);
                }

                if (this.isAllowedUri(uri, canonicalPath, packageName, protectedDirs)) {
                    allowed.add(uri);
                }
            }
        }

        return CollectionsKt.toList(allowed);
    }
}
