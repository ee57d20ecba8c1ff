package webview;

import a4.m_2;
import a4.n_2;
import a4.o_2;
import a4.p_2;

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
        return a4.b_2.a();
    }

    /**
     * When the m_2.R check fails, the exception from m_2.a() is thrown and the provider is never
     * asked.
     */
    public static boolean isMultiProcessEnabled() {
        if (!m_2.R.d()) {
            throw m_2.a();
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

    private static p_2 getProvider() {
        return n_2.c();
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
     * Each call wraps a newly created provider for this webview in a new o_2.
     */
    private static o_2 getGlue(WebView webview) {
        return new o_2(createWebViewProvider(webview));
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
        void onIntercept(WebView webview, WebMessage message, Uri sourceOrigin, boolean isMainFrame, ResponseHandler replyProxy);
    }

    /**
     * The origin rules are passed as an array. The call is gated on m_2.V, which throws m_2.a()
     * when it fails.
     */
    public static ScriptHandler addDocumentStartJavaScript(WebView webview, String script, Set<String> allowedOriginRules) {
        if (!m_2.V.d()) {
            throw m_2.a();
        }
        return getGlue(webview).a(script, allowedOriginRules.toArray(new String[0]));
    }

    /**
     * This is gated on m_2.U. The listener is passed through unchanged with jsObjectName and the
     * origin rules array.
     */
    public static void addWebMessageListener(WebView webview, String jsObjectName, Set<String> allowedOriginRules, InterceptCallback listener) {
        if (!m_2.U.d()) {
            throw m_2.a();
        }
        getGlue(webview).b(jsObjectName, allowedOriginRules.toArray(new String[0]), listener);
    }

    private static WebViewProviderBoundaryInterface createWebViewProvider(WebView webview) {
        return getProvider().createWebView(webview);
    }
}
