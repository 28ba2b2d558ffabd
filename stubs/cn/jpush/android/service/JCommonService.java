// Stand-in for cn.jpush.android.service.JCommonService (the service an app extends to host JPush),
// written from its subclass PushService. The stand-in SDK needs no service, so it does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
