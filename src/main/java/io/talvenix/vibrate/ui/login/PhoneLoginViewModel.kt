/*
 * Backs a phone-and-password login screen. The view writes phone and password and calls
 * checkCanLogin to refresh canLogin, then calls login. login sends the credentials and reports
 * progress through logging and the result through onLoginSuccess.
 */
package io.talvenix.vibrate.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.LoginResp
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

class PhoneLoginViewModel:BaseViewModel() {
    val phone = MutableLiveData<String?>()
    val password = MutableLiveData<String?>()
    val canLogin = MutableLiveData(false)
    val logging = MutableLiveData<Boolean>()
    val onLoginSuccess = MutableLiveData<Event<Unit>>()

    fun checkCanLogin(){
        // This is true only when the phone passes AppUtils.isPhoneNumRight and the password is
        // non-empty. Nothing here observes phone or password, so the view must call this after
        // each input change.
        canLogin.value = AppUtils.isPhoneNumRight(phone.value, false) && !TextUtils.isEmpty(password.value)
    }

    fun login(){
        // An empty field stops with a toast before any request, so neither value is empty at the
        // !! below.
        if (TextUtils.isEmpty(phone.value)) {
            ToastUtils.showShort("请输入手机号")
            return
        }
        if (TextUtils.isEmpty(password.value)) {
            ToastUtils.showShort("请输入密码")
            return
        }
        logging.value = true
        MKMP.getInstance().api().loginByPassword(phone.value!!, password.value!!, object :RespDataCallback<LoginResp>{
            override fun onResponse(success: Boolean, code: Int, msg: String, resp: LoginResp?) {
                if (success){
                    // The auto_login flag is stored only on success, and both branches clear
                    // logging so progress always ends.
                    MKMP.getInstance().mmkv.encode("auto_login", true)
                    logging.value = false
                    onLoginSuccess.value = Event(Unit)
                }else{
                    logging.value = false
                    ToastUtils.showShort(msg)
                }
            }
        })
    }
}
