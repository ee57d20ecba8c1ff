/*
 * Classifies the device's current connection through static checks on ConnectivityManager.
 * Ethernet and VPN checks look only at the active network's transports. The Wi-Fi and cellular
 * checks also accept a legacy NetworkInfo that reports connected or connecting, so either source
 * is enough. describeNetwork returns a label for the first match, and isNetworkConnected is true
 * if any check passes.
 */
package com.apple.android.music.playback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public final class NetworkStatus {
    public static NetworkStatus instance;

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls get one
     * object.
     */
    public static synchronized NetworkStatus getInstance() {
        if (instance == null) {
            instance = new NetworkStatus();
        }
        return instance;
    }

    public static String describeNetwork(Context context) {
        // A null context yields an empty label; the Wi-Fi and cellular checks need a non-null
        // context.
        if (context != null) {
            // When several checks are true, order picks the label: Wi-Fi beats VPN, VPN beats
            // Ethernet, and Ethernet beats cellular.
            if (isWifiConnected(context)) {
                return "WiFi";
            }
            if (isVpnConnected(context)) {
                return "VPN";
            }
            if (isEthernetConnected(context)) {
                return "Ethernet";
            }
            if (isCellularConnected(context)) {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    // The switch maps subtypes to labels: 13 gives 4G, 20 gives 5G, 3 gives 3G,
                    // and an unlisted value gives empty. A missing or unconnected active
                    // NetworkInfo also gives empty, even though cellular was detected.
                    int subtype = activeNetworkInfo.getSubtype();
                    if (subtype != 20) {
                        switch (subtype) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                return "2G";
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                return "3G";
                            case 13:
                                return "4G";
                            default:
                                return "";
                        }
                    }
                    return "5G";
                }
            }
        }
        return "";
    }

    public static boolean isMobileReachable(ConnectivityManager connectivityManager) {
        try {
            // Any exception is treated as unreachable, and connecting counts as reachable.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        // Stops at the first true check; the context must be non-null because the unguarded Wi-Fi
        // check runs first.
        return isWifiConnected(context) || isCellularConnected(context) || isVpnConnected(context) || isEthernetConnected(context);
    }

    public static boolean isWifiReachable(ConnectivityManager connectivityManager) {
        try {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    public static boolean isEthernetConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities;
        if (activeNetwork != null) {
            networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        } else {
            networkCapabilities = null;
        }
        // True only when the active network's capabilities list transport 3; with no active
        // network the result is false.
        return networkCapabilities != null && networkCapabilities.hasTransport(3);
    }

    public static boolean isCellularConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities;
        if (activeNetwork != null) {
            networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        } else {
            networkCapabilities = null;
        }
        // True when the active network has transport 0 or, failing that, when the legacy mobile
        // info is connected or connecting; false only when both fail.
        if (networkCapabilities != null && networkCapabilities.hasTransport(0)) {
            isMobileReachable(connectivityManager);
        } else if (!isMobileReachable(connectivityManager)) {
            return false;
        }
        return true;
    }

    public static boolean isVpnConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities;
        if (activeNetwork != null) {
            networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        } else {
            networkCapabilities = null;
        }
        return networkCapabilities != null && networkCapabilities.hasTransport(4);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities;
        if (activeNetwork != null) {
            networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        } else {
            networkCapabilities = null;
        }
        // Same two-source rule as isCellularConnected, using transport 1 and the legacy Wi-Fi
        // info.
        if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
            isWifiReachable(connectivityManager);
        } else if (!isWifiReachable(connectivityManager)) {
            return false;
        }
        return true;
    }
}
