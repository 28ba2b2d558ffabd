/*
 * Subclasses JPush's common service unchanged, giving the app its own service class.
 */
package io.talvenix.vibrate.push.jiguang

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
