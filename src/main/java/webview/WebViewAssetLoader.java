/*
 * Routes WebView requests to path handlers. The Builder collects path and handler pairs plus a
 * shared domain and http flag, and build turns each pair into a PathMatcher.
 * shouldInterceptRequest tries the matchers in registration order and returns the first non-null
 * response, so a handler that declines lets later ones try.
 */
package webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves WebView requests for one authority by passing matching paths to registered handlers.
 */
public final class WebViewAssetLoader {

    private final List<PathMatcher> handlers;

    WebViewAssetLoader(List<PathMatcher> handlers) {
        this.handlers = handlers;
    }

    /**
     * Returns null when no matcher accepts the URL or every matching handler returns null.
     */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        for (PathMatcher handler : handlers) {
            PathHandler response = handler.matchHandler(url);
            if (response == null) {
                continue;
            }
            WebResourceResponse resource = response.handle(
                handler.stripPrefix(url.getPath()));
            if (resource != null) {
                return resource;
            }
        }
        return null;
    }

    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    static class PathMatcher {
        final String authority;
        final String path;
        final PathHandler handler;
        final boolean httpAllowed;

        PathMatcher(String authority, String path, boolean httpAllowed, PathHandler handler) {
            // Both ends must be slashes, so "/assets" is rejected while "/" and "/assets/" are
            // accepted.
            if (path.isEmpty() || path.charAt(0) != '/') {
                throw new IllegalArgumentException("Path should start with a slash '/'.");
            }
            if (!path.endsWith("/")) {
                throw new IllegalArgumentException("Path should end with a slash '/'");
            }
            this.authority = authority;
            this.path = path;
            this.httpAllowed = httpAllowed;
            this.handler = handler;
        }

        public String stripPrefix(String url) {
            // replaceFirst reads path as a regular expression and removes its first match.
            return url.replaceFirst(path, "");
        }

        public PathHandler matchHandler(Uri url) {
            // Plain http passes only when httpAllowed is set; any scheme other than http or https
            // is refused next.
            if (url.getScheme().equals("http") && !httpAllowed) {
                return null;
            }
            if (!url.getScheme().equals("http") && !url.getScheme().equals("https")) {
                return null;
            }
            // The authority must match exactly, and the path must start with the registered
            // prefix.
            if (!url.getAuthority().equals(authority)) {
                return null;
            }
            if (!url.getPath().startsWith(path)) {
                return null;
            }
            return handler;
        }
    }

    /** Builder used to construct {@link WebViewAssetLoader}. */
    public static final class Builder {
        private final List<Pair<String, PathHandler>> rules = new ArrayList<>();
        /**
         * Default authority applied to every rule unless setDomain changes it.
         */
        private String domain = "appassets.androidplatform.net";
        private boolean httpAllowed = false;

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean enabled) {
            this.httpAllowed = enabled;
            return this;
        }

        public Builder addPathHandler(String path, PathHandler handler) {
            rules.add(Pair.create(path, handler));
            return this;
        }

        /**
         * Domain and the http flag are read here, so a setDomain call made after addPathHandler
         * still applies to every rule. A badly formed path throws IllegalArgumentException at this
         * point rather than in addPathHandler.
         */
        public WebViewAssetLoader build() {
            List<PathMatcher> matchers = new ArrayList<>();
            for (Pair<String, PathHandler> rule : rules) {
                String path = rule.first;
                PathHandler handler = rule.second;
                matchers.add(new PathMatcher(domain, path, httpAllowed, handler));
            }
            return new WebViewAssetLoader(matchers);
        }
    }
}
