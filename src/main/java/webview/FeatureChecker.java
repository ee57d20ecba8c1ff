package webview;

import androidx.webkit.internal.WebViewFeatureInternal;

/**
 * Helper for WebView feature detection
 */
public abstract class FeatureChecker {
    /**
     * Return whether a given feature is supported.
     *
     * @param feature The name of the feature string.
     * @return whether the feature is supported by the current WebView implementation.
     */
    public static boolean isFeatureSupported(String feature) {
        // This delegates entirely to WebViewFeatureInternal.isSupported and adds no caching or checks of its own.
        return WebViewFeatureInternal.isSupported(feature);
    }
}
