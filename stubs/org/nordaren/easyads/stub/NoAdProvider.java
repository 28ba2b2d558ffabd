// Stands in for the ad networks (GroMore and its adapters, not available here): every request is
// answered "no ad", so the app's own fallbacks run.
package org.nordaren.easyads.stub;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.nordaren.easyads.SimpleAdListener;
import org.nordaren.easyads.base.AdProvider;
import org.nordaren.easyads.option.FeedAdOption;
import org.nordaren.easyads.option.FullVideoAdOption;
import org.nordaren.easyads.option.InterstitialAdOption;
import org.nordaren.easyads.option.RewardAdOption;
import org.nordaren.easyads.option.SplashAdOption;

/**
 * Each show call fails at once through onLoadFail with a null error; for splash, onFinish is then
 * called with false, so the caller's finish step runs right after the failure.
 */
public class NoAdProvider implements AdProvider {

    private static void noAd(SimpleAdListener listener) {
        if (listener != null) {
            listener.onLoadFail(null);
        }
    }

    @Override
    public void showInterstitial(@NonNull Activity activity, @NonNull InterstitialAdOption option) {
        noAd(option.getListener());
    }

    @Override
    public void showFullVideo(@NonNull Activity activity, @NonNull FullVideoAdOption option) {
        noAd(option.getListener());
    }

    @Override
    public void showFeed(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull FeedAdOption option) {
        noAd(option.getListener());
    }

    @Override
    public void showReward(@NonNull Activity activity, @NonNull RewardAdOption option) {
        if (option.getListener() != null) {
            option.getListener().onLoadFail(null);
        }
    }

    @Override
    public void showSplash(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull SplashAdOption option) {
        noAd(option.getListener());
        if (option.getOnFinish() != null) {
            option.getOnFinish().invoke(false);
        }
    }
}
