/*
 * Checks that a string starts with an http or https scheme and trims URLs down to scheme, host and
 * port.
 */
package app.imagecache;

import b9.StringsKt;

import t8.Intrinsics;

public final class UrlUtils {
    public static final UrlUtils INSTANCE = new UrlUtils();

    private UrlUtils() {
    }

    public final boolean isHttpUrl(String s) {
        Intrinsics.h(s, "s");
        return StringsKt.L(s, "http://", true) || StringsKt.L(s, "https://", true);
    }

    // Cuts the URL down to scheme://host[:port]; returns it unchanged if there is nothing to cut.
    public final String extractBaseUrl(String base) {
        Intrinsics.h(base, "base");
        // A URL without "://" is returned unchanged.
        Object schemeEnd = StringsKt.f0(base, "://", 0, false, 6, null);
        if ((Integer) schemeEnd < 0) {
            schemeEnd = null;
        }
        if (schemeEnd != null) {
            int hostEnd = StringsKt.e0(base, '/', (Integer) schemeEnd + 3, false, 4, null);
            if (hostEnd >= 0) {
                String origin = base.substring(0, hostEnd);
                Intrinsics.g(origin, "substring(...)");
                return origin;
            }
        }
        return base;
    }
}
