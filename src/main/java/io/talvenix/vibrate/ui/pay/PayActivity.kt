/*
 * Shows a grid of goods to buy, lets the user pick one, and asks the view model to place an order.
 * The payment flow comes from the base pay activity, which calls back into showLoading,
 * dismissLoading, onPaySuccess and onPayResultQueryFail as the order moves on. The list lives in
 * viewModel.goods. Tapping an item checks only that item and reassigns the same list to the
 * LiveData, so observers re-run and the grid redraws.
 */
package io.talvenix.vibrate.ui.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.base.ActivityTracker
import com.github.authpay.pay.AbstractPayActivity
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.PayActivityBinding
import io.talvenix.vibrate.databinding.VipGoodsItemBinding
import io.talvenix.vibrate.ui.dialog.LoadDialog
import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.utils.JumpUtils
import galbedex.lib.entity.AppGoods
import org.greenrobot.eventbus.EventBus

class PayActivity : AbstractPayActivity<PayViewModel, PayActivityBinding>() {
    private val loadDialog: LoadDialog by lazy { LoadDialog(this) }

    companion object {
        /**
         * Bound to a layout attribute named goods. The list argument is not read, and the existing
         * adapter redraws everything from viewModel.goods. If no adapter is set yet, nothing
         * happens.
         */
        @BindingAdapter(requireAll = false, value = ["goods"])
        @JvmStatic
        @SuppressLint("NotifyDataSetChanged")
        fun updateAdapter(recyclerView: RecyclerView, list: List<AppGoods>?) {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun getH5WebView(): WebView {
        return binding.webView
    }

    override fun getLayoutId() = R.layout.pay_activity

    override fun getViewModelClass() = PayViewModel::class.java

    override fun initViewModel() {
        binding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also assigned in initViewModel, and setting it here means the binding holds the view
        // model once onCreate returns.
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener { onBackPressed() }
        // Three goods per row.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = GoodsAdapter()
        binding.tvPay.setOnClickListener {
            viewModel.placeOrderByAppGoods(this)
        }
        // A plain String is posted on the default EventBus, so subscribers receive it as a String
        // event.
        EventBus.getDefault().post("io.talvenix.vibrate.ACTION_ON_PAY_PAGE_OPENED")
    }

    override fun onPaySuccess() {
        // RESULT_OK tells the launching screen that the purchase succeeded before this screen
        // closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onPayResultQueryFail() {
        AlertDialog.Builder(this)
            .setMessage("支付结果查询失败，请重新登录查看结果，请勿重复支付。")
            .setPositiveButton("退出登录") { _, _ ->
                JumpUtils.goLogin(this)
                finish()
                // Finishes the main screen through ActivityTracker as well as this one, so only
                // the login flow is left open.
                ActivityTracker.getInstance().finish(MainActivity::class.java.name)
            }
            .setNegativeButton("取消") { _, _ ->
                onBackPressed()
            }
            .setCancelable(false)
            .show()
    }

    override fun showLoading(text: String) {
        loadDialog.setText(text)
        loadDialog.show()
    }

    override fun dismissLoading() {
        loadDialog.dismiss()
    }

    private inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {
        /**
         * Zero items while goods is still null.
         */
        override fun getItemCount() = viewModel.goods.value?.size ?: 0

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            viewModel.goods.value?.get(position)?.let {
                holder.goodsBinding.goods = it
                // ORs the strike-through flag into the existing flags, so the original price is
                // crossed out and the other paint flags are kept.
                holder.goodsBinding.tvOriginPrice.paintFlags = holder.goodsBinding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // Applies the binding at once, so a recycled view shows this item rather than the
                // previous one.
                holder.goodsBinding.executePendingBindings()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            val binding = VipGoodsItemBinding.inflate(layoutInflater, parent, false)
            binding.root.setOnClickListener {
                // Matches by id, so the tapped goods is checked and every other item is unchecked.
                // binding.goods is set in onBindViewHolder before the row can be tapped.
                viewModel.goods.value?.forEach {
                    it.checked = it.id == binding.goods!!.id
                }
                // Reassigning the unchanged list still notifies observers, which re-runs bindings
                // on goods such as updateAdapter.
                viewModel.goods.value = viewModel.goods.value
            }
            return GoodsViewHolder(binding)
        }
    }

    private inner class GoodsViewHolder(val goodsBinding: VipGoodsItemBinding) :
        RecyclerView.ViewHolder(goodsBinding.root)
}
