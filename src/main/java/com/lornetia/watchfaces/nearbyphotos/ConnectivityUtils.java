/*
 * Reports whether the device has a network or is on Wi-Fi, and turns a manifest broadcast receiver
 * on or off through PackageManager. While it is enabled, the receiver starts
 * RetrieveNearbyPhotosService whenever a connectivity broadcast arrives while a network is up, so
 * photo retrieval runs again after a reconnect. A static flag records whether enable was called,
 * and disable uses it to skip the PackageManager call.
 */
package com.lornetia.watchfaces.nearbyphotos;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Utility methods for checking connectivity and toggling the connectivity change receiver.
 */
public class ConnectivityUtils {

    /**
     * Per-process flag that starts false, so disable only touches PackageManager after an enable
     * in the same process.
     */
    private static boolean sIsConnectivityChangeReceiverEnabled = false;

    public static boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

        // A network that is still connecting counts as connected. No active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isOnWifi(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

        // Checks only the active network's type, not whether it is connected yet.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void enableConnectivityChangeReceiver(Context context) {
        DebugUtils.log("Enabling connectivity change receiver");
        ComponentName receiver = new ComponentName(context, ConnectivityChangeReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        sIsConnectivityChangeReceiverEnabled = true;
    }

    public static void disableConnectivityChangeReceiver(Context context) {
        if (sIsConnectivityChangeReceiverEnabled) {
            DebugUtils.log("Disabling connectivity change receiver");
            ComponentName receiver = new ComponentName(context, ConnectivityChangeReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        // Reset even when no PackageManager call was made, so repeated disables do nothing
        // further.
        sIsConnectivityChangeReceiverEnabled = false;
    }

    /**
     * Receiver that listens for network changes in order to retry retrieving photos.
     */
    public static class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on gaining a connection; losing the network is ignored.
            if (isConnected(context)) {
                DebugUtils.log("Reconnected; retrieving photos");
                Intent retrieveNearbyPhotosIntent = new Intent(context,
                        RetrieveNearbyPhotosService.class);
                retrieveNearbyPhotosIntent.setAction(
                        RetrieveNearbyPhotosService.ACTION_RETRIEVE_NEARBY_PHOTOS);
                // Each qualifying broadcast starts the service again. Repeated broadcasts are not
                // merged here.
                context.startService(retrieveNearbyPhotosIntent);
            }
        }
    }
}
