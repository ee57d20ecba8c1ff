package webview;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.ScriptHandler;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.internal.ApiHelperForO;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderAdapter;
import androidx.webkit.internal.WebViewProviderFactory;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Static helpers around the WebView provider: script injection, message listeners and
 * WebView package lookup.
 */
public abstract class WebViewBridge {
    private static final Uri allOrigins = Uri.parse("*");
    private static final Uri noOrigins = Uri.parse("");

    public static PackageInfo getLoadedWebViewPackage() {
        return ApiHelperForO.getCurrentWebViewPackage();
    }

    /**
     * When the MULTI_PROCESS check fails, the exception from getUnsupportedOperationException() is thrown and the provider is never
     * asked.
     */
    public static boolean isMultiProcessEnabled() {
        if (!WebViewFeatureInternal.MULTI_PROCESS.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        return getProvider().getStatics().isMultiProcessEnabled();
    }

    /**
     * The loaded package wins. Otherwise the platform is asked by reflection, and the result may
     * be null.
     */
    public static PackageInfo getWebViewPackage(Context context) {
        PackageInfo loadedPackage = getLoadedWebViewPackage();
        if (loadedPackage != null) {
            return loadedPackage;
        }
        return findCurrentWebViewPackage(context);
    }

    private static WebViewProviderFactory getProvider() {
        return WebViewGlueCommunicator.getFactory();
    }

    /**
     * A lookup or invoke failure, a null package name, or an uninstalled package all yield null
     * rather than an exception.
     */
    private static PackageInfo findCurrentWebViewPackage(Context context) {
        String webviewPkgName = null;
        try {
            Class<?> webviewUpdateServiceClass = Class.forName("android.webkit.WebViewUpdateService");
            Method getCurrentWebViewPackageNameMethod = webviewUpdateServiceClass.getMethod("getCurrentWebViewPackageName");
            webviewPkgName = (String) getCurrentWebViewPackageNameMethod.invoke(null);
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            return null;
        }

        if (webviewPkgName == null) return null;

        // Find the corresponding package-info
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(webviewPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Each call wraps a newly created provider for this webview in a new WebViewProviderAdapter.
     */
    private static WebViewProviderAdapter getGlue(WebView webview) {
        return new WebViewProviderAdapter(createWebViewProvider(webview));
    }

    /** Callback for messages that JavaScript posts to an injected object. */
    public interface InterceptCallback {
        /**
         * @param webview        the WebView that hosts the injected object
         * @param message        the message from JavaScript
         * @param sourceOrigin   the origin of the JavaScript caller
         * @param isMainFrame    whether the message comes from the main frame
         * @param replyProxy     used to post a reply back to JavaScript
         */
        void onIntercept(WebView webview, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }

    /**
     * The origin rules are passed as an array. The call is gated on DOCUMENT_START_SCRIPT, which throws the unsupported exception
     * when it fails.
     */
    public static ScriptHandler addDocumentStartJavaScript(WebView webview, String script, Set<String> allowedOriginRules) {
        if (!WebViewFeatureInternal.DOCUMENT_START_SCRIPT.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        return getGlue(webview).addDocumentStartJavaScript(script, allowedOriginRules.toArray(new String[0]));
    }

    /**
     * This is gated on WEB_MESSAGE_LISTENER. The listener is passed on with jsObjectName and the
     * origin rules array.
     */
    public static void addWebMessageListener(WebView webview, String jsObjectName, Set<String> allowedOriginRules, InterceptCallback listener) {
        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        getGlue(webview).addWebMessageListener(jsObjectName, allowedOriginRules.toArray(new String[0]), listener::onIntercept);
    }

    private static WebViewProviderBoundaryInterface createWebViewProvider(WebView webview) {
        return getProvider().createWebView(webview);
    }
}
