/*
 * Mutable settings passed to an AdProvider's showReward. They cover orientation, an optional
 * loading mask, force-show and ignore-limit flags, a load timeout and the reward listener. Every
 * field keeps its Java default until set, so an untouched option has false flags, a null mask and
 * listener, and a timeout of 0. Each field has exactly one plain getter and setter with no checks.
 */
package org.nordaren.easyads.option;

import org.nordaren.easyads.LoadingMask;
import org.nordaren.easyads.RewardAdListener;

/**
 * Java, so that Kotlin callers can both call setListener(...) and assign listener.
 */
public class RewardAdOption {
    private boolean vertical;
    private LoadingMask loadingMask;
    private boolean forceShow;
    private boolean ignoreLimit;
    private long loadTimeoutMillis;
    private RewardAdListener listener;

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public LoadingMask getLoadingMask() {
        return loadingMask;
    }

    public void setLoadingMask(LoadingMask loadingMask) {
        this.loadingMask = loadingMask;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public boolean isIgnoreLimit() {
        return ignoreLimit;
    }

    public void setIgnoreLimit(boolean ignoreLimit) {
        this.ignoreLimit = ignoreLimit;
    }

    public long getLoadTimeoutMillis() {
        return loadTimeoutMillis;
    }

    public void setLoadTimeoutMillis(long loadTimeoutMillis) {
        this.loadTimeoutMillis = loadTimeoutMillis;
    }

    public RewardAdListener getListener() {
        return listener;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }
}
