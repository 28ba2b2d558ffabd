package io.talvenix.vibrate.jpush

import cn.jpush.android.service.JCommonService

/**
 * 描述：极光推送服务
 */
class PushService : JCommonService() {

}
