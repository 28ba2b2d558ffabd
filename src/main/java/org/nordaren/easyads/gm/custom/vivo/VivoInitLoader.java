/*
 * Connects the vivo network to GroMore custom mediation. It reports a fixed SDK version, and on
 * init waits in the background for the app's GroMore provider to finish its own vivo setup before
 * reporting success. Both methods do nothing useful when vivo is disabled in EasyAds.
 */
package org.nordaren.easyads.gm.custom.vivo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import org.nordaren.easyads.EasyAds;
import org.nordaren.easyads.gm.GroMoreAdProvider;
import org.nordaren.easyads.ThreadUtils;

public final class VivoInitLoader extends MediationCustomInitLoader {
    @Override
    @NonNull
    public String getNetworkSdkVersion() {
        if (!EasyAds.INSTANCE.isEnabled("vivo"))
            return "";
        return "6.2.7.4";
    }

    @Override
    public void initializeADN(@Nullable Context context, @Nullable MediationCustomInitConfig adnConfig,
            @Nullable Map<String, Object> extraParams) {
        if (!EasyAds.INSTANCE.isEnabled("vivo"))
            return;
        // Only a GroMore provider tracks per-network init state; with any other provider,
        // callInitSuccess is never called.
        if (!(EasyAds.INSTANCE.getAdProvider() instanceof GroMoreAdProvider adProvider))
            return;
        // Poll the provider's vivo init state for up to 5 seconds
        ThreadUtils.runInBackground(() -> {
            try {
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (System.currentTimeMillis() - startTime >= 5000L) {
                        break;
                    }
                    var state = adProvider.getInitState("vivo");
                    // A state of -1 means pending, so it is checked again every 50 ms; any value
                    // other than 1 ends the wait without reporting success.
                    if (state == -1) {
                        Thread.sleep(50);
                        continue;
                    }
                    if (state == 1)
                        callInitSuccess();
                    break;
                }
            } catch (Throwable t) {
                // Lets checked exceptions such as InterruptedException leave the Runnable without
                // being wrapped.
                throw rethrow(t);
            }
        });
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
