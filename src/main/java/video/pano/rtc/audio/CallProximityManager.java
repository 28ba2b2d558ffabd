/*
 * Decides when proximity handling is active during a call and reports it through
 * ProximityCallback.setProximityActive. The constructor picks one of two modes once: a
 * proximity-screen-off wake lock, if reflection shows the platform supports that level, or else
 * the default proximity sensor. After startTracking, orientation changes run updateProximityState,
 * which acquires the lock while a call is active and the device is not horizontal, and releases it
 * otherwise. In sensor mode, sensor readings also report near or far directly. Display on/off
 * toggles the orientation sensor, and stopTracking undoes each registration and releases the lock.
 */
package video.pano.rtc.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.view.Display;

import java.lang.reflect.Method;

import video.pano.rtc.base.util.DeviceInfo;
import video.pano.rtc.impl.PLogger;

class CallProximityManager implements SensorEventListener, OrientationSensor.OrientationListener {
   private static final String TAG = "CallProximityManager";
   /**
    * Readings below this value, and below the sensor's maximum range, count as near; anything at
    * or above it counts as far.
    */
   private static final float DISTANCE_THRESHOLD = 5.0f;
   /**
    * Static, so it is looked up once and shared by every instance. It holds the release(int)
    * overload so flags can be passed, and it stays null if the lookup fails, in which case plain
    * release() is used.
    */
   private static Method releaseMethod;
   private final SensorManager sensorManager;
   private final OrientationSensor orientationSensor;
   /**
    * Non-null only when the platform supports the proximity-screen-off level; proximitySensor is
    * fetched only when this stays null.
    */
   private PowerManager.WakeLock wakeLock;
   private DisplayStateListener displayListener;
   /**
    * Guards registration so startTracking and stopTracking never register or unregister the sensor
    * twice.
    */
   private boolean tracking = false;
   /**
    * Reset by each startTracking; the first sensor event after registration is dropped, and only
    * later readings change the state.
    */
   private boolean firstEvent = true;
   private Sensor proximitySensor;
   /**
    * Last value from OrientationSensor; updateProximityState treats the value 2 as horizontal.
    */
   private int orientation;
   private ProximityCallback callback = null;
   private boolean orientationSensorEnabled = false;
   /**
    * Used only when releasing because the device went horizontal, so the platform can keep the
    * screen off until nothing is near; every other release passes 0.
    */
   private int releaseFlags = PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY;

   /**
    * Services are looked up by their string names "sensor", "power" and "display"; the display
    * listener is created only on Lollipop and later. Any reflective failure is caught and logged,
    * which leaves wakeLock null so the sensor path is used.
    */
   @SuppressLint({"InvalidWakeLockTag"})
   CallProximityManager(Context context, ProximityCallback callback) {
      PLogger.logVerbose2(TAG,"CallProximityManager ctor");
      this.callback = callback;
      this.sensorManager = (SensorManager) context.getSystemService("sensor");
      PowerManager pm = (PowerManager) context.getSystemService("power");
      this.orientationSensor = new OrientationSensor(context, this);
      if (DeviceInfo.isAtLeastLollipop()) {
         this.displayListener = new DisplayStateListener((DisplayManager) context.getSystemService("display"));
      }
      if (pm != null) {
         try {
            // The level constant is read by reflection; if the field is absent, the catch below
            // runs and wakeLock stays null.
            int lockLevel = ((Integer) PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").get(null)).intValue();
            boolean lockSupported = false;
            // API 17 and later ask isWakeLockLevelSupported directly; older versions get a flag
            // mask, and a mask containing the level's bit gives a nonzero AND, which counts as
            // supported.
            if (DeviceInfo.isAtLeastJellyBeanMr1()) {
               Method method = pm.getClass().getDeclaredMethod("isWakeLockLevelSupported", Integer.TYPE);
               lockSupported = ((Boolean) method.invoke(pm, Integer.valueOf(lockLevel))).booleanValue();
               PLogger.logVerbose2(TAG,"Use 4.2 detection way for proximity sensor detection. Result is " + lockSupported);
            } else {
               Method method2 = pm.getClass().getDeclaredMethod("getSupportedWakeLockFlags");
               int supportedFlags = ((Integer) method2.invoke(pm)).intValue();
               PLogger.logVerbose2(TAG,"Proximity flags supported : " + supportedFlags);
               if ((supportedFlags & lockLevel) != 0) {
                  lockSupported = true;
               }
            }
            if (lockSupported) {
               PLogger.logVerbose2(TAG,"We can use native screen locker !!");
               this.wakeLock = pm.newWakeLock(lockLevel, "com.welvavia.nrtc.CallProximity");
               // Not reference-counted, so one release undoes any number of acquires;
               // acquireWakeLock also skips acquiring when the lock is already held.
               this.wakeLock.setReferenceCounted(false);
            }
         } catch (Exception e) {
            PLogger.logDebug2(TAG,"Impossible to get power manager supported wake lock flags ");
         }
         if (releaseMethod == null) {
            try {
               releaseMethod = this.wakeLock.getClass().getDeclaredMethod("release", Integer.TYPE);
            } catch (Exception e2) {
               PLogger.logDebug2(TAG,"Impossible to get power manager release with it");
            }
         }
      }
      // getDefaultSensor can return null, in which case neither a lock nor a sensor is available.
      if (this.wakeLock == null) {
         this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
      }
   }

   /**
    * Acquires only if a lock exists and is not held, but always tells the callback that proximity
    * is active, even in sensor mode.
    */
   private void acquireWakeLock() {
      if (this.wakeLock != null && !this.wakeLock.isHeld()) {
         this.wakeLock.acquire();
      }
      if (this.callback != null) {
         this.callback.setProximityActive(true);
      }
   }

   private void onDisplayStateChanged(boolean isDisplayOn) {
      PLogger.logDebug2(TAG,"isDisplayOn: " + isDisplayOn);
      this.orientationSensor.setEnabled(isDisplayOn);
   }

   /**
    * Tries release(int) so the flags take effect, and falls back to release() if that method is
    * missing or throws. The callback hears inactive whether or not a lock was held.
    */
   private void releaseWakeLock(int flags) {
      if (this.wakeLock != null && this.wakeLock.isHeld()) {
         boolean released = false;
         if (releaseMethod != null) {
            try {
               releaseMethod.invoke(this.wakeLock, Integer.valueOf(flags));
               released = true;
            } catch (Exception e) {
               PLogger.logDebug2(TAG,"Error calling new release method " + e);
            }
         }
         if (!released) {
            this.wakeLock.release();
         }
      }
      if (this.callback != null) {
         this.callback.setProximityActive(false);
      }
   }

   /**
    * Example: with a call active, orientation 0 acquires the lock and orientation 2 releases it
    * with releaseFlags; with no active call or no callback, it releases with 0.
    */
   private void updateProximityState() {
      boolean horizontal = this.orientation == 2;
      boolean inCallActive = this.callback != null ? this.callback.isCallActive() : false;
      PLogger.logVerbose2(TAG,"Horizontal : " + horizontal + " and activate for calls " + inCallActive);
      if (inCallActive && !horizontal) {
         acquireWakeLock();
      } else {
         releaseWakeLock(horizontal ? this.releaseFlags : 0);
      }
   }

   @Override
   // video/pano/rtc/audio/OrientationSensor.OrientationListener
   public void onOrientationChanged(int orientation) {
      this.orientation = orientation;
      updateProximityState();
   }

   /**
    * The tracking and orientationSensorEnabled flags stop repeated calls from registering twice;
    * the display listener is registered on every call.
    */
   void startTracking() {
      PLogger.logDebug2(TAG,"start tracking");
      if (this.proximitySensor != null && !this.tracking) {
         this.firstEvent = true;
         this.sensorManager.registerListener(this, this.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
         this.tracking = true;
      }
      if (!this.orientationSensorEnabled) {
         this.orientationSensor.setEnabled(true);
         this.orientationSensorEnabled = true;
      }
      if (this.displayListener != null) {
         this.displayListener.startListening();
      }
   }

   /**
    * unregisterListener(this) drops this listener from every sensor; the final releaseWakeLock(0)
    * also reports inactive to the callback.
    */
   void stopTracking() {
      PLogger.logDebug2(TAG,"stop tracking");
      if (this.proximitySensor != null && this.tracking) {
         this.tracking = false;
         this.sensorManager.unregisterListener(this);
         PLogger.logVerbose2(TAG,"Unregister to sensor is done !!!");
      }
      if (this.orientationSensorEnabled) {
         this.orientationSensor.setEnabled(false);
         this.orientationSensorEnabled = false;
      }
      if (this.displayListener != null) {
         this.displayListener.stopListening();
      }
      releaseWakeLock(0);
   }

   @Override
   // android/hardware/SensorEventListener
   public void onSensorChanged(SensorEvent event) {
      if (this.tracking && !this.firstEvent) {
         float distance = event.values[0];
         // With a maximum range of 1.0, a reading of 0 is near, and a reading of 1.0 is far
         // because it is not below the range.
         boolean closeProximity = distance >= 0.0f && distance < DISTANCE_THRESHOLD && distance < event.sensor.getMaximumRange();
         PLogger.logVerbose2(TAG,"Distance is now " + distance);
         // Near is reported only during an active call; any far reading, or a near reading with no
         // call, reports inactive.
         if ((this.callback != null ? this.callback.isCallActive() : false) && closeProximity) {
            if (this.callback != null) {
               this.callback.setProximityActive(true);
            }
         } else if (this.callback != null) {
            this.callback.setProximityActive(false);
         }
      }
      if (this.firstEvent) {
         this.firstEvent = false;
      }
   }

   @Override
   // android/hardware/SensorEventListener
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   /**
    * Watches only the default display and forwards real on/off transitions. displayOn starts true,
    * so the first forwarded change is the display going off, and any state other than STATE_OFF
    * counts as on.
    */
   @TargetApi(21)
   private class DisplayStateListener implements DisplayManager.DisplayListener {
      private final DisplayManager displayManager;
      private boolean displayOn;

      DisplayStateListener(DisplayManager displayManager) {
         this.displayOn = true;
         PLogger.logVerbose2(CallProximityManager.TAG,"ProximityDisplayListener ctor");
         this.displayManager = displayManager;
      }

      void startListening() {
         this.displayManager.registerDisplayListener(this, null);
      }

      void stopListening() {
         this.displayManager.unregisterDisplayListener(this);
      }

      @Override
      // android/hardware/display/DisplayManager.DisplayListener
      public void onDisplayAdded(int displayId) {
      }

      @Override
      // android/hardware/display/DisplayManager.DisplayListener
      public void onDisplayRemoved(int displayId) {
      }

      @Override
      // android/hardware/display/DisplayManager.DisplayListener
      public void onDisplayChanged(int displayId) {
         if (displayId == Display.DEFAULT_DISPLAY) {
            Display display = this.displayManager.getDisplay(displayId);
            boolean isDisplayOn = display.getState() != Display.STATE_OFF;
            if (isDisplayOn != this.displayOn) {
               this.displayOn = isDisplayOn;
               CallProximityManager.this.onDisplayStateChanged(isDisplayOn);
            }
         }
      }
   }

   /**
    * isCallActive gates both lock acquisition and near reports; setProximityActive can receive the
    * same value several times in a row.
    */
   interface ProximityCallback {
      boolean isCallActive();

      void setProximityActive(boolean active);
   }
}
