package galbedex.lib.entity

/**
 * What the server tells about the app: its pages, open-platform keys, contact and pay methods.
 */
class AppInfo {
    var agreementUrl: String? = null
    var policyUrl: String? = null
    var sdkListUrl: String? = null
    var personalInfoCollectionListUrl: String? = null
    var openPlatformApps: List<OpenPlatformApp>? = null
    var contact: Contact? = null
    var icpApp: String? = null
    var payMethods: List<String>? = null
    /** SMS template code for verification messages; empty when the SDK's default is used. */
    var smsTemplate: String? = null

    class OpenPlatformApp {
        /** "WeiXin", "QQ" or "DouYin" */
        var platform: String? = null
        var appKey: String? = null
    }

    class Contact {
        var email: String? = null
    }
}
