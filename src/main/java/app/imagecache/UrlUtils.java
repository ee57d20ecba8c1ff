/*
 * Checks that a string starts with an http or https scheme and trims URLs down to scheme, host and
 * port.
 */
package app.imagecache;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class UrlUtils {
    public static final UrlUtils INSTANCE = new UrlUtils();

    private UrlUtils() {
    }

    public final boolean isHttpUrl(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        return StringsKt.startsWith(s, "http://", true) || StringsKt.startsWith(s, "https://", true);
    }

    // Cuts the URL down to scheme://host[:port]; returns it unchanged if there is nothing to cut.
    public final String extractBaseUrl(String base) {
        Intrinsics.checkNotNullParameter(base, "base");
        // A URL without "://" is returned unchanged.
        Object schemeEnd = StringsKt.indexOf(base, "://", 0, false);
        if ((Integer) schemeEnd < 0) {
            schemeEnd = null;
        }
        if (schemeEnd != null) {
            int hostEnd = StringsKt.indexOf(base, '/', (Integer) schemeEnd + 3, false);
            if (hostEnd >= 0) {
                String origin = base.substring(0, hostEnd);
                Intrinsics.checkNotNullExpressionValue(origin, "substring(...)");
                return origin;
            }
        }
        return base;
    }
}
