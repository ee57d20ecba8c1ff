/*
 * Stateless singleton that reads the active network's NetworkCapabilities through
 * ConnectivityManager to answer two questions: isOnline checks capability 12 and isUnmetered
 * checks capability 11. Both return false when there is no connectivity service or no capabilities
 * for the active network. On an exception they differ: isOnline returns true and isUnmetered
 * returns false, so a failed read can report online but metered.
 */
package app.lyrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkChecker {
    public static final NetworkChecker INSTANCE = new NetworkChecker();

    private NetworkChecker() {
    }

    public final boolean isOnline(Context context) {
        boolean z;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            NetworkCapabilities nc = getCaps(context);
            if (nc == null) {
                z = false;
            } else {
                // A null capabilities object, for example when there is no active network, has
                // already produced false above.
                z = nc.hasCapability(12);
            }
            return z;
        } catch (Exception e) {
            // Assume online when the capabilities cannot be read
            return true;
        }
    }

    public final boolean isUnmetered(Context context) {
        boolean z;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            NetworkCapabilities nc = getCaps(context);
            if (nc == null) {
                z = false;
            } else {
                z = nc.hasCapability(11);
            }
            return z;
        } catch (Exception e) {
            // Unlike isOnline, a failed read here is reported as not unmetered.
            return false;
        }
    }

    private final NetworkCapabilities getCaps(Context ctx) {
        Object systemService = ctx.getApplicationContext().getSystemService("connectivity");
        // A service that is not a ConnectivityManager becomes null instead of causing a
        // ClassCastException, and both callers turn that null into false.
        ConnectivityManager cm = (ConnectivityManager) ((systemService instanceof ConnectivityManager) ? systemService : null);
        if (cm == null) {
            return null;
        }
        // Reads the capabilities of the network the system currently treats as active, and a null
        // result flows back to the callers as false.
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }
}
