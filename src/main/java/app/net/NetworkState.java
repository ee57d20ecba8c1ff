/*
 * Singleton check of whether the active network reports the internet capability, read through the
 * ConnectivityManager system service.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Tells whether the active network offers internet access.
 */
public final class NetworkState {
    public static final NetworkState INSTANCE = new NetworkState();

    private NetworkState() {}

    public final boolean isOnline(Context context) {
        try {
            Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service, or one of another type, yields null here, so isOnline returns
            // false instead of throwing.
            ConnectivityManager manager = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
            NetworkCapabilities capabilities = null;
            if (manager != null) {
                capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            }
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            // Connectivity could not be checked: assume online.
            return true;
        }
    }
}
