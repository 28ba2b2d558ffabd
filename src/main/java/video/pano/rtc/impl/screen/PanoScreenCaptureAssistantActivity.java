/*
 * Asks the user for screen-capture permission as soon as the activity is created. On a granted
 * reply it stores the result Intent in ScreenCapturer's static projectionIntent, reports success
 * or failure to the static resultListener, and then finishes itself. ScreenCapturer.start later
 * hands that stored Intent to the capture session.
 */
package video.pano.rtc.impl.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Window;

import video.pano.rtc.impl.PLogger;

/**
 * 一个辅助的Activity，用于启动屏幕录制
 */
public class PanoScreenCaptureAssistantActivity extends Activity {
    private static final String TAG = "ScreenCapture";
    /**
     * Ties the consent reply in onActivityResult to the request made in onCreate.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Static, so it is shared by every instance. It is read once per result, and when it is null
     * the result is only stored and the activity still finishes.
     */
    public static PermissionResultListener resultListener;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean success = false;
        // Only a RESULT_OK reply to this activity's own request counts as granted. A refusal
        // reports false and leaves any earlier projectionIntent in place.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            ScreenCapturer.projectionIntent = data;
            success = true;
        }
        if (resultListener != null) {
            resultListener.onPermissionResult(success);
        }
        finish();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);


        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        try {
            // If the launch throws, the listener is never called; the error is only logged and the
            // activity closes.
            startActivityForResult(captureIntent, REQUEST_CODE);
        } catch (Exception e) {
            PLogger.e(TAG, "Start screen capture activity error : " + e.getMessage());
            finish();
        }
    }
}
