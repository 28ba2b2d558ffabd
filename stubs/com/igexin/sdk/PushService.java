// Stand-in for com.igexin.sdk.PushService (the service an app extends to host GeTui), written from
// its subclass GeTuiPushService. The stand-in SDK needs no service, so it does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
