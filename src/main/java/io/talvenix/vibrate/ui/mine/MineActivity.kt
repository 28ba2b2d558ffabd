/*
 * Builds the personal-center screen: a settings list whose rows are dispatched by their title
 * text, a logout button, a pay entry, a record lookup link, and the user's name and avatar from
 * the stored login data. Row clicks open web pages, the privacy settings screen, a copyable
 * contact email, or a confirmation dialog for account deletion. Deletion shows the load dialog and
 * calls the view model. The view model's delAccountResult event then decides between returning to
 * login and showing a failure toast. onResume refreshes showVip, so the upgrade entry is
 * re-evaluated whenever the screen comes back into view.
 */
package io.talvenix.vibrate.ui.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.base.ActivityTracker
import cn.wandersnail.commons.util.ClipboardUtils
import cn.wandersnail.commons.util.ToastUtils

import com.bumptech.glide.Glide

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.MineActivityBinding
import io.talvenix.vibrate.databinding.SettingItemBinding
import io.talvenix.vibrate.entity.SettingItem
import io.talvenix.vibrate.ui.dialog.LoadDialog
import io.talvenix.vibrate.ui.dialog.MyAlertDialog
import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.utils.JumpUtils
import io.talvenix.vibrate.utils.Util

import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils

class MineActivity : BaseBindingActivity<MineViewModel, MineActivityBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.titleBar.tvTitle.text = "个人中心"
        binding.titleBar.ivBack.setOnClickListener { onBackPressed() }
        val activity = this
        // One dialog instance is shared by two places: the delete confirmation shows it, and the
        // delAccountResult observer dismisses it on both outcomes.
        val loadDialog = LoadDialog(this)
        val list = ArrayList<SettingItem>()
        val appInfo = AppUtils.getAppInfo()
        val contact = appInfo?.contact
        val email = contact?.email
        // The safe-call chain makes email null whenever appInfo or contact is missing, so this is
        // true only for a non-empty email; the list then has seven rows instead of six.
        val hasContactEmail = appInfo != null && contact != null && !email.isNullOrEmpty()
        if (hasContactEmail) {
            list.add(SettingItem("联系我们", R.drawable.ic_contact))
        }
        list.add(SettingItem("隐私政策", R.drawable.ic_policy))
        list.add(SettingItem("用户协议", R.drawable.ic_agreement))
        list.add(SettingItem("个人信息收集清单", R.drawable.ic_list))
        list.add(SettingItem("第三方共享清单", R.drawable.ic_list))
        list.add(SettingItem("隐私设置", R.drawable.ic_permission))
        list.add(SettingItem("账号注销", R.drawable.ic_cancel_account))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = Adapter(this, list, object : OnItemClickListener {
            override fun onClick(item: SettingItem) {
                // Dispatch compares the displayed title strings, so each branch label must match
                // the text used when the list was built; a title changed in only one place leaves
                // its row doing nothing.
                when (item.title) {
                    "隐私政策" -> {
                        JumpUtils.goWebView(this@MineActivity, AppUtils.getPolicyUrl(), "隐私政策")
                    }
                    "用户协议" -> {
                        JumpUtils.goWebView(this@MineActivity, AppUtils.getAgreementUrl(), "用户协议")
                    }
                    "第三方共享清单" -> {
                        JumpUtils.goWebView(this@MineActivity, AppUtils.getSdkListUrl(), "第三方共享清单")
                    }
                    "个人信息收集清单" -> {
                        JumpUtils.goWebView(this@MineActivity, AppUtils.getPersonalInfoCollectionListUrl(), "个人信息收集清单")
                    }
                    "隐私设置" -> {
                        JumpUtils.goPrivacySettingsMgr(this@MineActivity)
                    }
                    "账号注销" -> {
                        val vip = AppUtils.isVip()
                        val msg = if (vip) {
                            "您当前是会员，注销账户将删除所有数据，包括会员信息，确定要注销账户吗？\n\n提示：账号注销不会自动取消微信登录授权，需您到微信手动解除。\n微信-设置-隐私-个人信息与权限-授权管理，选择我们的应用，然后解除授权即可。"
                        } else {
                            "确认注销账号及你删除在本应用中的所有数据吗？\n\n提示：账号注销不会自动取消微信登录授权，需您到微信手动解除。\n微信-设置-隐私-个人信息与权限-授权管理，选择我们的应用，然后解除授权即可。"
                        }
                        // The destructive action sits on the negative button, and the positive
                        // button has no listener.
                        MyAlertDialog(this@MineActivity).setMessage(msg)
                            .setPositiveButton("取消", null)
                            .setNegativeButton("仍要注销") {
                                // The load dialog is shown before the request starts so it covers
                                // the whole call; only the delAccountResult observer dismisses it.
                                MyApplication.getInstance().deleteJPushAlias()
                                loadDialog.setText("注销中...")
                                loadDialog.show()
                                viewModel.delAccount()
                            }.show()
                    }
                    "联系我们" -> {
                        // This row is only added when a non-empty email existed in onCreate, and
                        // these non-null assertions rely on that; the app info is read again here
                        // rather than reusing the earlier value.
                        val appInfo = AppUtils.getAppInfo()!!
                        val email = appInfo.contact!!.email!!
                        MyAlertDialog(this@MineActivity).setMessage(email)
                            .setPositiveButton("复制") {
                                ClipboardUtils.copy(this@MineActivity, "客服邮箱", email)
                                ToastUtils.showShort("已复制到剪贴板")
                            }.show()
                    }
                }
            }
        })
        binding.tvLogout.setOnClickListener {
            MyApplication.getInstance().deleteJPushAlias()
            viewModel.logout(activity)
        }
        // On success the exit waits 1000 ms with the load dialog still up. After that it shows the
        // toast, opens login, finishes this screen and also finishes MainActivity through the
        // tracker.
        viewModel.delAccountResult.observe(this, EventObserver { result ->
            if (result) {
                binding.tvLogout.postDelayed({
                    loadDialog.dismiss()
                    ToastUtils.showShort("账号已注销")
                    JumpUtils.goLogin(activity)
                    finish()
                    ActivityTracker.getInstance().finish(MainActivity::class.java.name)
                }, 1000)
            } else {
                // Failure closes the dialog at once and leaves the user on this screen.
                loadDialog.dismiss()
                ToastUtils.showShort("账户注销失败")
            }
        })
        binding.tvOpen.setOnClickListener {
            JumpUtils.goPay(activity)
        }
        binding.tvIcp.setOnClickListener {
            JumpUtils.goWebView(activity, "https://beian.miit.gov.cn/", "备案查询", true)
        }
        val loginRespData = AppUtils.getLoginRespData()
        val userInfo = loginRespData?.userInfo
        val username = userInfo?.username
        // A username that passes the phone check is shown masked by Util.hidePhone; any other
        // value falls back to the nickname, which may be null.
        binding.tvUsername.text = if (AppUtils.isPhoneNumRight(username, false)) {
            Util.hidePhone(username!!)
        } else {
            userInfo?.nickname
        }
        val figureUrl = AppUtils.getFigureUrl(userInfo!!.id!!)
        // The avatar loads only when a non-empty URL comes back; otherwise ivHead keeps whatever
        // the layout gives it.
        if (!figureUrl.isNullOrEmpty()) {
            Glide.with(this).load(figureUrl).into(binding.ivHead)
        }
    }

    override fun onResume() {
        super.onResume()
        // showVip is true only for non-VIP users while Util.isCharge() holds; recomputing it on
        // each resume picks up a VIP change made on another screen, such as the pay screen opened
        // by tvOpen.
        viewModel.showVip.value = !AppUtils.isVip() && Util.isCharge()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    private interface OnItemClickListener {
        fun onClick(item: SettingItem)
    }

    private class Adapter(
        val context: Activity,
        val list: List<SettingItem>,
        val listener: OnItemClickListener
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.itemBinding.item = item
            // Every row but the last gets a divider; with seven rows, positions 0 to 5 show one
            // and position 6 does not.
            holder.itemBinding.showDivider = position != list.size - 1
            holder.itemBinding.iv.setImageResource(item.resId)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding =
                SettingItemBinding.inflate(LayoutInflater.from(context), parent, false)
            // The listener reads the binding's current item at click time, so a recycled holder
            // rebound to another row reports the new row without registering again.
            itemBinding.root.setOnClickListener {
                listener.onClick(itemBinding.item!!)
            }
            return ViewHolder(itemBinding)
        }
    }

    private class ViewHolder(val itemBinding: SettingItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root)
}
