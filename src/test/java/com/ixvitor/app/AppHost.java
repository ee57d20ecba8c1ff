package com.ixvitor.app;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: {@code mvn test -Dtest=AppHost -Dcalls=FILE} starts the app and plays the
 * page's calls from a JSON-lines file (default: calls.jsonl), printing each reply and event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        if (file == null || file.isEmpty() || file.startsWith("${")) file = "calls.jsonl";
        // A device's package manager names the app's process after its package; Robolectric leaves it
        // unnamed, and WorkManager then takes this for a secondary process and runs none of its jobs.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        PageHost page = PageHost.start(null);
        Map<String, String> names = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.isBlank()) continue;
            for (Map.Entry<String, String> name : names.entrySet()) line = line.replace("${" + name.getKey() + "}", name.getValue());
            JSONObject step = new JSONObject(line);
            if (step.has("plugin") && page.activity().getBridge().getPlugin(step.getString("plugin")).getMethods().stream()
                    .anyMatch(m -> m.getName().equals(step.optString("method")) && m.getReturnType().equals(com.getcapacitor.PluginMethod.RETURN_CALLBACK))) {
                // A callback method answers the page at once with its callback id (the page's
                // nativeCallback); each call back after it prints as an event P.M.
                String id = page.callback(step.getString("plugin"), step.getString("method"), step.optJSONObject("options"));
                System.out.println(step.getString("plugin") + "." + step.getString("method") + " " + new JSONObject().put("callbackId", id));
            } else if (step.has("plugin")) {
                // With "pick", the call opens the folder picker, which answers with folder DIR picked.
                JSONObject reply = step.has("pick") ? page.callPicking(step.getString("plugin"), step.getString("method"), step.optJSONObject("options"), new java.io.File(step.getString("pick")))
                    : page.call(step.getString("plugin"), step.getString("method"), step.optJSONObject("options"));
                reply.remove("callbackId");
                System.out.println(step.getString("plugin") + "." + step.getString("method") + " " + reply);
            } else if (step.has("listen")) {
                page.listen(step.getString("listen"), step.getString("event"));
            } else if (step.has("intent")) {
                page.intent(PageHost.intent(step.getJSONObject("intent")));
            } else if (step.has("server")) {
                // A stand-in server from stubs/servers, started with its data; ${as} names its URL.
                String data = step.has("file") ? Files.readString(Paths.get(step.getString("file"))) : step.getString("data");
                Object server = Class.forName(step.getString("server")).getMethod("start", String.class).invoke(null, data);
                names.put(step.getString("as"), (String) server.getClass().getMethod("url").invoke(server));
            } else if (step.has("pick")) {
                // A folder picked in the system picker; ${as} names its tree URI. With "library", it is
                // the library folder of that id as the app's folder list keeps it.
                String tree = standins.FolderDocumentsProvider.pick(page.activity(), new java.io.File(step.getString("pick"))).toString();
                names.put(step.getString("as"), tree);
                if (step.has("library")) {
                    page.activity().getSharedPreferences("capacitor_folder_sync", 0).edit().putString("external_libraries_v1",
                        new org.json.JSONArray().put(new JSONObject().put("id", step.getString("library")).put("treeUri", tree)).toString()).commit();
                }
            } else if (step.has("network")) {
                // The device joins an unmetered network with internet access.
                android.net.ConnectivityManager cm = page.activity().getSystemService(android.net.ConnectivityManager.class);
                android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
                org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
                org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
                org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            } else if (step.has("stop")) {
                // The app goes to the background, as when the user leaves it.
                page.activity().getBridge().onStop();
            } else if (step.has("files")) {
                String[] found = new java.io.File(step.getString("files")).list();
                if (found != null) java.util.Arrays.sort(found);
                System.out.println("files " + step.getString("files") + " " + java.util.Arrays.toString(found));
            } else if (step.has("install")) {
                // An app installed on the device (package and version), as its package manager lists it.
                android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
                installed.packageName = step.getString("install");
                installed.versionName = step.optString("version", null);
                org.robolectric.Shadows.shadowOf(page.activity().getPackageManager()).installPackage(installed);
            } else if (step.has("online")) {
                page.online();
            } else if (step.has("sleep")) {
                page.idle(step.getLong("sleep"));
            }
            for (String[] event : page.events()) System.out.println("event " + event[0] + " " + event[1]);
        }
    }
}
