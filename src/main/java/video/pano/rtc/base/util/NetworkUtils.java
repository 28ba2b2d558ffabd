/*
 * Maps the active network to a NetworkType by its transports and supplies short log text for a
 * type.
 */
package video.pano.rtc.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkUtils {
    public enum NetworkType {
        NOT_CONNECTED(0),
        WIFI(1),
        MOBILE(2),
        ETHERNET(3);
        
        /**
         * Numeric code returned by getValue; it is set explicitly rather than taken from
         * declaration order.
         */
        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Transports are checked in a fixed order, so a network with both Wi-Fi and cellular reports
     * WIFI. A missing service, missing capabilities, or any other transport such as Bluetooth
     * gives NOT_CONNECTED.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return NetworkType.NOT_CONNECTED;
        }
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return NetworkType.NOT_CONNECTED;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.MOBILE;
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? NetworkType.ETHERNET : NetworkType.NOT_CONNECTED;
    }

    /**
     * ETHERNET has no text here and gives null.
     */
    static String getNetworkDescription(NetworkType type) {
        if (type == NetworkType.WIFI) {
            return "Wifi enabled";
        }
        if (type == NetworkType.MOBILE) {
            return "Mobile data enabled";
        }
        if (type == NetworkType.NOT_CONNECTED) {
            return "Not connected to Internet";
        }
        return null;
    }
}
