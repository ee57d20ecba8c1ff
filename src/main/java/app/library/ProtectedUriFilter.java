package app.library;

import b9.q_2;

import f8.p_2;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import t8.l_2;

public final class ProtectedUriFilter {

    public static final ProtectedUriFilter INSTANCE = new ProtectedUriFilter();

    private ProtectedUriFilter() {
    }

    // Content URIs must come from another app's provider; file URIs must lie outside the protected directories.
    public final boolean isAllowedUri(String uri, String canonicalPath, String packageName, List protectedDirs) {
        String trimmed = q_2.b1(uri).toString();
        String scheme = q_2.V0(trimmed, ':', "").toLowerCase(Locale.ROOT);
        if (l_2.d(scheme, "content")) {
            // The port after ':' and any user info before '@' are removed before comparing.
            String authority = q_2.X0(q_2.U0(q_2.X0(q_2.X0(q_2.Q0(trimmed, "://", ""), '/', null, 2, null), '?', null, 2, null),
                    '@', null, 2, null), ':', null, 2, null);
            authority = authority.toLowerCase(Locale.ROOT);
            String ownPackage = packageName.toLowerCase(Locale.ROOT);
            // Rejects the app's own package and its sub-authorities. With package com.x, "com.x"
            // and "com.x.files" are rejected but "com.xy" passes.
            return authority.length() > 0 && !l_2.d(authority, ownPackage) && !q_2.N(authority, ownPackage + '.', false, 2, null);
        } else if (l_2.d(scheme, "file")) {
            // Without a canonical path a file URI cannot be checked, so it is rejected.
            if (canonicalPath == null) {
                return false;
            }

            for (Object item : protectedDirs) {
                String dir = (String) item;
                // Empty entries are ignored. Adding '/' keeps "/data/app" from also blocking
                // "/data/apps".
                if (dir.length() > 0 && (l_2.d(canonicalPath, dir) || q_2.N(canonicalPath, q_2.d1(dir, '/') + '/', false, 2, null))) {
                    return false;
                }
            }

            return true;
        } else {
            // Any scheme other than content or file is rejected.
            return false;
        }
    }

    public final List filterAllowed(List uris, s8.l_2 canonicalPathOf, String packageName, List protectedDirs) {
        LinkedHashSet<String> allowed = new LinkedHashSet<>();

        for (Object item : uris) {
            // At most 50 distinct allowed URIs are returned; the rest of the input is not
            // examined.
            if (allowed.size() >= 50) {
                break;
            }

            String uri = q_2.b1((String) item).toString();
            if (uri.length() != 0) {
                String canonicalPath = null;
                // canonicalPathOf is only invoked for file: URIs.
                if (q_2.L(uri, "file:", true)) {
                    canonicalPath = (String) canonicalPathOf.invoke(uri);
                }

                if (this.isAllowedUri(uri, canonicalPath, packageName, protectedDirs)) {
                    // The set drops repeats and keeps first-seen order.
                    allowed.add(uri);
                }
            }
        }

        return p_2.A0(allowed);
    }
}
