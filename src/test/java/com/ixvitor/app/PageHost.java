package com.ixvitor.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSessionService;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import com.getcapacitor.MessageHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the web page's part: starts MainActivity, posts plugin calls through the Bridge's
 * {@code androidBridge} interface exactly as the page does, and reads the replies and events the
 * app sends back. Run under Robolectric with {@code @Config(shadows = RecordingWebView.class)}.
 */
public final class PageHost {
    private static final String FROM_NATIVE = "window.Capacitor.fromNative(";
    private static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<>();
    private static Application servicesApp;
    private final ActivityController<MainActivity> controller;
    private final MessageHandler bridge;
    private final Map<String, String> listeners = new HashMap<>();
    private int seen;
    // Static: a page of an earlier test can still answer, so ids are never reused in a process.
    private static int nextId = 1;

    private PageHost(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.bridge = (MessageHandler) shadowOf(controller.get().getBridge().getWebView()).getJavascriptInterface("androidBridge");
    }

    /** Starts MainActivity with the given intent (null: a plain launch). */
    public static PageHost start(Intent intent) {
        PackageInfo webview = new PackageInfo();
        webview.packageName = "com.google.android.webview";
        webview.versionName = "120.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webview);
        standins.AndroidKeyStoreStandIn.install();
        ScannerProcessHost.install();
        synchronized (RecordingWebView.SCRIPTS) {
            RecordingWebView.SCRIPTS.clear();
        }
        // Robolectric starts no content provider by itself: androidx.startup's runs here, as at a
        // device's app start, and runs the initializers the manifest lists.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.ixvitor.app.androidx-startup");
        bindMediaServices();
        return new PageHost(Robolectric.buildActivity(MainActivity.class, intent).setup());
    }

    /**
     * Creates the app's media session services and lets bindService reach them, as the system
     * does when a controller connects.
     */
    private static void bindMediaServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesApp == app) {
            // A restarted app gets new services; the previous ones end first, as on a device.
            for (ServiceController<? extends Service> old : SERVICES) old.destroy();
        } else {
            // An earlier test's services belong to another application and can't end in this
            // one; media3 still holds their session ids in a static map that new sessions check.
            forgetMediaSessions();
        }
        SERVICES.clear();
        servicesApp = app;
        for (String action : new String[] {MediaSessionService.SERVICE_INTERFACE, MediaLibraryService.SERVICE_INTERFACE}) {
            for (ResolveInfo info : app.getPackageManager().queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0)) {
                ComponentName name = new ComponentName(app, info.serviceInfo.name);
                try {
                    ServiceController<? extends Service> controller = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class)).create();
                    SERVICES.add(controller);
                    Service service = controller.get();
                    for (String bound : new String[] {MediaSessionService.SERVICE_INTERFACE, MediaLibraryService.SERVICE_INTERFACE}) {
                        Intent bind = new Intent(bound).setComponent(name);
                        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // The MediaSession plugin binds its declared service by its class alone.
        Intent local = new Intent(app, io.github.jofr.capacitor.mediasessionplugin.MediaSessionService.class);
        if (app.getPackageManager().resolveService(local, 0) != null) {
            ServiceController<? extends Service> controller = Robolectric.buildService(io.github.jofr.capacitor.mediasessionplugin.MediaSessionService.class, local).create();
            SERVICES.add(controller);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(local, local.getComponent(), controller.get().onBind(local));
        }
    }

    private static void forgetMediaSessions() {
        try {
            java.lang.reflect.Field ids = androidx.media3.session.MediaSession.class.getDeclaredField("SESSION_ID_TO_SESSION_MAP");
            ids.setAccessible(true);
            ((Map<?, ?>) ids.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** Posts a call and waits up to 10 s for its reply: {success, data} or {success:false, error}. */
    public JSONObject call(String plugin, String method, JSONObject options) throws Exception {
        return reply(post(plugin, method, options), plugin, method);
    }

    /**
     * Posts a call that opens the system folder picker, picks folder dir in it (through
     * {@code standins.FolderDocumentsProvider}) and waits for the call's reply.
     */
    public JSONObject callPicking(String plugin, String method, JSONObject options, java.io.File dir) throws Exception {
        String id = post(plugin, method, options);
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(activity()).peekNextStartedActivityForResult() == null && System.currentTimeMillis() < end) idle(10);
        ShadowActivity.IntentForResult picker = shadowOf(activity()).getNextStartedActivityForResult();
        if (picker == null || !Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.intent.getAction())) throw new AssertionError(plugin + "." + method + " opened no folder picker");
        // The picker answers OK with the tree and the grants it was asked for.
        Intent picked = new Intent().setData(standins.FolderDocumentsProvider.pick(activity(), dir)).addFlags(picker.intent.getFlags());
        shadowOf(activity()).receiveResult(picker.intent, android.app.Activity.RESULT_OK, picked);
        return reply(id, plugin, method);
    }

    private JSONObject reply(String id, String plugin, String method) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (JSONObject reply : replies()) {
                if (id.equals(reply.optString("callbackId"))) return reply;
            }
            idle(10);
        }
        throw new AssertionError("no reply to " + plugin + "." + method);
    }

    /**
     * Posts a call to a callback method as the page's nativeCallback does: the page holds its
     * callback id at once, and each answer after it arrives among the events as "P.M".
     */
    public String callback(String plugin, String method, JSONObject options) throws Exception {
        String id = post(plugin, method, options);
        listeners.put(id, plugin + "." + method);
        idle(20);
        return id;
    }

    /** Adds a listener as the page's addListener does. */
    public void listen(String plugin, String event) throws Exception {
        listeners.put(post(plugin, "addListener", new JSONObject().put("eventName", event)), plugin + "." + event);
        idle(20);
    }

    /** Events that arrived since the last call, each as "P.E" and its data. */
    public List<String[]> events() throws Exception {
        List<String[]> out = new ArrayList<>();
        List<String> scripts;
        synchronized (RecordingWebView.SCRIPTS) {
            scripts = new ArrayList<>(RecordingWebView.SCRIPTS.subList(seen, RecordingWebView.SCRIPTS.size()));
            seen = RecordingWebView.SCRIPTS.size();
        }
        for (String script : scripts) {
            JSONObject reply = parse(script);
            String name = reply == null ? null : listeners.get(reply.optString("callbackId"));
            if (name != null) out.add(new String[] {name, String.valueOf(reply.opt("data"))});
        }
        return out;
    }

    /** The device's active network reaches the internet, as a phone online. */
    public void online() {
        android.net.ConnectivityManager cm = activity().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Hands an intent to the running MainActivity, as the system does for a new share. */
    public void intent(Intent intent) {
        controller.newIntent(intent);
        idle(20);
    }

    /** Builds an intent from {action, type, text, data, streams}. */
    public static Intent intent(JSONObject spec) {
        Intent intent = new Intent(spec.optString("action", Intent.ACTION_VIEW));
        String type = spec.optString("type", null);
        String data = spec.optString("data", null);
        if (data != null) intent.setDataAndType(Uri.parse(data), type);
        else if (type != null) intent.setType(type);
        if (spec.has("text")) intent.putExtra(Intent.EXTRA_TEXT, spec.optString("text"));
        JSONArray streams = spec.optJSONArray("streams");
        if (streams != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < streams.length(); i++) uris.add(Uri.parse(streams.optString(i)));
            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            else if (!uris.isEmpty()) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        return intent;
    }

    /** Lets the app run for ms milliseconds, running what it posts to the main thread. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // The emulated clock moves with real time, so timed work (a player's loop) runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private String post(String plugin, String method, JSONObject options) throws Exception {
        String id = String.valueOf(nextId++);
        bridge.postMessage(new JSONObject().put("type", "message").put("callbackId", id).put("pluginId", plugin)
            .put("methodName", method).put("options", options == null ? new JSONObject() : options).toString());
        return id;
    }

    private List<JSONObject> replies() {
        List<JSONObject> out = new ArrayList<>();
        synchronized (RecordingWebView.SCRIPTS) {
            for (String script : RecordingWebView.SCRIPTS) {
                JSONObject reply = parse(script);
                if (reply != null) out.add(reply);
            }
        }
        return out;
    }

    private static JSONObject parse(String script) {
        if (script == null || !script.startsWith(FROM_NATIVE)) return null;
        try {
            return new JSONObject(script.substring(FROM_NATIVE.length(), script.length() - 1));
        } catch (Exception e) {
            return null;
        }
    }
}
