/*
 * Receives the new network type each time NetworkChangeReceiver sees it change.
 */
package video.pano.rtc.base.util;

public interface NetworkChangeListener {
    void onNetworkTypeChanged(NetworkUtils.NetworkType networkType);
}
