package io.talvenix.vibrate.push.getui

import com.igexin.sdk.PushService

/**
 * 个推PushService
 */
class GeTuiPushService : PushService()
