/*
 * Broadcast receiver that re-reads the network type on every broadcast, ignoring the intent's
 * contents, and forwards only actual changes to its listener.
 */
package video.pano.rtc.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import video.pano.rtc.impl.PLogger;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private NetworkUtils.NetworkType currentType;
    private NetworkChangeListener listener;

    /**
     * The starting type is captured here, so the first broadcast notifies only if the type changed
     * since construction.
     */
    public NetworkChangeReceiver(Context context) {
        this.currentType = NetworkUtils.getNetworkType(context);
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        PLogger.logDebug("network", "Network connectivity changed ==> " + NetworkUtils.getNetworkDescription(type));
        // Repeats are dropped: WIFI then WIFI calls nothing, while WIFI then MOBILE calls the
        // listener once. The type is still tracked when no listener is set.
        if (type != this.currentType) {
            this.currentType = type;
            if (this.listener != null) {
                this.listener.onNetworkTypeChanged(type);
            }
        }
    }
}
