/*
 * Builds a no-argument check that reports whether the active network is Wi-Fi or Ethernet. Each
 * invocation queries ConnectivityManager afresh.
 */
package app.imagecache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkChecker {

    public static final NetworkChecker INSTANCE = new NetworkChecker();

    private NetworkChecker()
    {
    }

    // Usable means Wi-Fi (1) or Ethernet (3); a failing lookup counts as usable.
    private static boolean hasUsableNetwork(Context context)
    {
        boolean usable;

        try {
            // A missing service, no active network or missing capabilities give false; only an
            // exception gives true.
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(ConnectivityManager.class);
            Network network = cm != null ? cm.getActiveNetwork() : null;
            NetworkCapabilities caps = (cm != null && network != null) ? cm.getNetworkCapabilities(network) : null;
            usable = caps != null && INSTANCE.either(caps.hasTransport(1), caps.hasTransport(3));
        } catch (Exception e) {
            usable = true;
        }

        return usable;
    }

    public final boolean either(boolean x, boolean y)
    {
        return x || y;
    }

    public final Function0 createOnlineCheck(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        // The lambda keeps the context and returns a boxed Boolean each time it is called.
        return () -> hasUsableNetwork(context);
    }
}
