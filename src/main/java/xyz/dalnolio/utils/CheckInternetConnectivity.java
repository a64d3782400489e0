/*
 * Asks ConnectivityManager for the active network and reports whether it is connected.
 */
package xyz.dalnolio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckInternetConnectivity {
    private Context context;

    public CheckInternetConnectivity(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, for example in airplane mode,
        // and that counts as not available.
        return networkInfo != null && networkInfo.isConnected();
    }
}
