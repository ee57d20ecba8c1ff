/*
 * Prepares the device side that a library scan needs before MainActivity starts. It binds the
 * tag-reading ScannerProcessService and marks the active network as reaching the internet.
 * PageHost.start calls install on every launch.
 */
package com.ixvitor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import com.jalvirix.librarydb.tagservice.ScannerProcessService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The device side the library scan and enrichment count on: the tag-reading service binds, and the network is up. */
final class ScannerProcessHost {
    private ScannerProcessHost() {
    }

    /**
     * Binding is registered again on each call, so every new application object gets its own
     * service instance.
     */
    static void install() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ScannerProcessService.class);
        // The binding is keyed on this explicit intent, so a bindService call with the same
        // component receives the freshly created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, ScannerProcessService.class),
            Robolectric.buildService(ScannerProcessService.class, intent).create().get().onBind(intent));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    }
}
