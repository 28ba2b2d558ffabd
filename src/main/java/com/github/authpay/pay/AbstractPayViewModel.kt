package com.github.authpay.pay

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.wandersnail.commons.util.ToastUtils
import galbedex.lib.MKMP
import galbedex.lib.entity.AppGoods
import galbedex.lib.entity.AppOrder
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils

/**
 * Goods of the pay page and placing an order for the checked one. The switches choose the price
 * and the pay channel; AbstractPayActivity pays the placed order and asks the server for its result.
 */
abstract class AbstractPayViewModel : ViewModel() {
    val goods = MutableLiveData<List<AppGoods>>()
    val loading = MutableLiveData<Boolean>()
    /** An order just placed; its payUrl is set when it is paid through the H5 page. */
    val placedOrder = MutableLiveData<Event<AppOrder>>()

    /** Charge the original price instead of the current one. */
    open fun useOriginPrice() = false

    /** Pay through the H5 page even when a pay method of the app is available. */
    open fun forceH5() = false

    /** The H5 page may be used when the app has no pay method. */
    open fun supportH5Pay() = true

    /** Place test orders (the server charges them one fen). */
    open fun testOnly() = false

    fun loadGoods() {
        loading.value = true
        MKMP.getInstance().api().getGoods(object : RespDataCallback<List<AppGoods>> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: List<AppGoods>?) {
                loading.value = false
                if (success && data != null) {
                    if (data.none { it.checked }) {
                        data.firstOrNull()?.checked = true
                    }
                    goods.value = data
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    fun placeOrderByAppGoods(activity: Activity) {
        val item = goods.value?.find { it.checked }
        if (item == null) {
            ToastUtils.showShort("请选择商品")
            return
        }
        val appMethod = if (AppUtils.hasAvailablePayMethod(activity)) AppUtils.getAppInfo()?.payMethods?.first() else null
        val payMethod = if (forceH5() || (appMethod == null && supportH5Pay())) PAY_H5 else appMethod
        if (payMethod == null) {
            ToastUtils.showShort("暂无可用的支付方式")
            return
        }
        loading.value = true
        MKMP.getInstance().api().placeOrder(item.id, payMethod, useOriginPrice(), testOnly(), object : RespDataCallback<AppOrder> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: AppOrder?) {
                loading.value = false
                if (success && data != null) {
                    placedOrder.value = Event(data)
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    private companion object {
        const val PAY_H5 = "h5"
    }
}
