/*
 * Static helper that queries the system ConnectivityManager; it holds no state and can be called
 * with any Context.
 */
package com.tech.individual.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A null active network, as when nothing is attached, counts as offline.
        return info != null && info.isConnected();
    }
}
