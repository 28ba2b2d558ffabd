/*
 * Shows the vibration modes in a horizontal snapping list and plays one of them, either by request
 * from a tap (active) or driven by incoming events (passive). Taps pass through lock, VIP and
 * reward-ad checks into runMode. runMode marks the item running, calls startVibrate on the MKMP
 * api and arms an 8-second timeout, which a "notifyRunning" event cancels. VibrateMsg events
 * arriving on EventBus build a repeating on/off waveform from the chosen mode's cells and play it
 * on the local Vibrator. The handlers share the running flags on the VibrateMode objects, the
 * timings/amplitudes buffers and the passive and vibrating flags.
 */
package io.talvenix.vibrate.ui.interactive

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.HorizontalModeItemBinding
import io.talvenix.vibrate.databinding.InteractiveActivityBinding
import io.talvenix.vibrate.entity.VibrateCell
import io.talvenix.vibrate.entity.VibrateMode
import io.talvenix.vibrate.entity.VibrateMsg
import io.talvenix.vibrate.ui.dialog.LoadDialog
import io.talvenix.vibrate.ui.dialog.LoadingDialog
import io.talvenix.vibrate.ui.dialog.MyAlertDialog
import io.talvenix.vibrate.utils.JumpUtils
import io.talvenix.vibrate.utils.Util
import io.talvenix.vibrate.widget.hselect.CenterLayoutManager
import io.talvenix.vibrate.widget.hselect.ItemSnapHelper
import java.io.InputStreamReader
import galbedex.lib.MKMP
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils
import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.RewardAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InteractiveActivity : BaseBindingActivity<InteractiveViewModel, InteractiveActivityBinding>() {
    /**
     * Created on first use, which is the first time the view model's loading value turns true.
     */
    private val loadDialog by lazy {
        LoadDialog(this)
    }
    private val centerLayoutManager by lazy {
        CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
    }
    private val itemSnapHelper = ItemSnapHelper()
    /**
     * Starts from the "passive" intent extra. It also becomes true on the first "startVibrate"
     * event if nothing is vibrating locally. Once true, taps on modes are ignored and a
     * "stopVibrate" event finishes the screen.
     */
    private var passive = false
    /**
     * Resolved at construction from the application context. API 31+ uses VibratorManager's
     * default vibrator; older versions use the vibrator system service directly.
     */
    private val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager = MyApplication.getInstance().getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        MyApplication.getInstance().getSystemService(VIBRATOR_SERVICE) as Vibrator
    }
    private var rewardAd: IAd? = null
    /**
     * Display order differs from id order, so every lookup goes by id. Each mode's cells are
     * loaded from assets and sorted by VibrateCell's natural ordering. The first three modes get
     * no lock argument. chargeUnlock is computed once, on first access, so becoming VIP later does
     * not change the lock flags for this instance.
     */
    private val list: List<VibrateMode> by lazy {
        val chargeUnlock = Util.isCharge() && !AppUtils.isVip()
        listOf(
            VibrateMode(1, "微风", R.drawable.ic_mode_1, getCells(1).sorted()),
            VibrateMode(5, "夏雨", R.drawable.ic_mode_5, getCells(5).sorted()),
            VibrateMode(3, "声波", R.drawable.ic_mode_3, getCells(3).sorted()),
            VibrateMode(2, "心动", R.drawable.ic_mode_2, getCells(2).sorted(), chargeUnlock),
            VibrateMode(6, "江河", R.drawable.ic_mode_6, getCells(6).sorted(), chargeUnlock),
            VibrateMode(4, "琴韵", R.drawable.ic_mode_4, getCells(4).sorted(), chargeUnlock),
            VibrateMode(7, "旋风", R.drawable.ic_mode_7, getCells(7).sorted(), chargeUnlock),
            VibrateMode(8, "星河", R.drawable.ic_mode_8, getCells(8).sorted(), chargeUnlock),
            VibrateMode(10, "寂林", R.drawable.ic_mode_10, getCells(10).sorted(), chargeUnlock),
            VibrateMode(11, "烈焰", R.drawable.ic_mode_11, getCells(11).sorted(), chargeUnlock),
            VibrateMode(9, "雷暴", R.drawable.ic_mode_9, getCells(9).sorted(), chargeUnlock),
            VibrateMode(12, "星陨", R.drawable.ic_mode_12, getCells(12).sorted(), chargeUnlock),
        )
    }
    /**
     * Set true once a local waveform starts and not reset in this class. A "startVibrate" event
     * only switches the screen to passive while this is false.
     */
    private var vibrating = false
    /**
     * Parallel buffers: each cell adds an on entry and then an off entry, with amplitudes 255 and
     * 0. For example, cells (100,50) and (200,100) give timings [100,50,200,100] and amplitudes
     * [255,0,255,0].
     */
    private val timings = ArrayList<Long>()
    private val amplitudes = ArrayList<Int>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reads assets/mode/<id>.json in full and parses it with Gson. The TypeToken keeps the
     * VibrateCell element type. A missing asset makes open throw, and use closes the reader.
     */
    private fun getCells(id: Int): ArrayList<VibrateCell> {
        val stream = assets.open("mode/${id}.json")
        InputStreamReader(stream).use { reader ->
            return Gson().fromJson<ArrayList<VibrateCell>>(
                reader.readText(),
                object : TypeToken<ArrayList<VibrateCell>>() {}.type
            )
        }
    }

    /**
     * Notifies the stop before the default back handling. The title back button and the unbind
     * observer also leave through here.
     */
    override fun onBackPressed() {
        MKMP.getInstance().api().notifyVibrateStopped()
        super.onBackPressed()
    }

    override fun getLayoutId() = R.layout.interactive_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding!!.viewModel = viewModel
        // Checks registration first so that a repeated onCreate does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        passive = intent.getBooleanExtra("passive", false)
        val mode = intent.getIntExtra("mode", 1)
        // Posts a plain String event, separate from the VibrateMsg events handled below, before
        // this screen starts playing anything.
        EventBus.getDefault().post("io.talvenix.vibrate.ACTION_STOP_MAIN_VIBRATE")
        binding!!.titleBar.tvTitle.text = if (passive) "对方控制中" else "双享互连"
        binding!!.titleBar.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding!!.seekBar.progress = 128
        viewModel.loading.observe(this) {
            if (it == true) {
                loadDialog.setText("加载中...")
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
        // Unbinding needs confirmation. After viewModel.unbind, the onUnbind observer below leaves
        // the screen through onBackPressed.
        binding!!.ivUnbind.setOnClickListener {
            MyAlertDialog(this)
                .setMessage("确定解除绑定关系吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") {
                    viewModel.unbind()
                }
                .show()
        }
        viewModel.onUnbind.observe(this) {
            onBackPressed()
        }
        // Without a vibrator, the screen returns before the adapter is set, so the lazy mode list
        // is never loaded.
        if (!vibrator.hasVibrator()) {
            finish()
            return
        }
        // Gating trace for a locked item and a non-VIP user. If trial is enabled and an ad can
        // show, charge mode with a pay method offers a choice of pay or ad; otherwise the ad
        // prompt is shown. If trial is off, charge with a pay method opens payment, no ad
        // available runs the mode anyway, and everything else gets the ad prompt.
        val adapter = Adapter(list, object : OnModeClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onClick(adapter: Adapter, position: Int, item: VibrateMode) {
                if (passive) {
                    return
                }
                if (item.lock) {
                    if (AppUtils.isVip()) {
                        runMode(item, position)
                    } else if (AppUtils.getAppConfig()?.showTrial == true && MKMP.getInstance().canShowAd()) {
                        if (Util.isCharge() && AppUtils.hasAvailablePayMethod(this@InteractiveActivity)) {
                            AlertDialog.Builder(this@InteractiveActivity)
                                .setMessage("要使用此功能可以通过以下方式：\n1、开通会员，无使用限制，无广告。（推荐）\n2、观看视频广告，每完整观看一次获得一次机会。")
                                .setPositiveButton("开通会员") { _, _ ->
                                    JumpUtils.goPay(this@InteractiveActivity)
                                }
                                .setNegativeButton("取消", null)
                                .setNeutralButton("观看广告") { _, _ ->
                                    showAdRunMode(item, position)
                                }
                                .show()
                        } else {
                            showRewardAd(item, position)
                        }
                    } else if (Util.isCharge() && AppUtils.hasAvailablePayMethod(this@InteractiveActivity) || !MKMP.getInstance().canShowAd()) {
                        if (Util.isCharge() && AppUtils.hasAvailablePayMethod(this@InteractiveActivity)) {
                            JumpUtils.goPay(this@InteractiveActivity)
                        } else {
                            runMode(item, position)
                        }
                    } else {
                        showRewardAd(item, position)
                    }
                } else {
                    runMode(item, position)
                }
            }
        })
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = centerLayoutManager
        itemSnapHelper.attachToRecyclerView(binding!!.recyclerView)
        // Passive launch plays the intent's mode id (default 1). If no mode has that id, the
        // screen stays idle.
        if (passive) {
            val item = list.firstOrNull { it.id == mode }
            if (item == null) {
                return
            }
            // A fresh list has running false, so this is true on launch. The buffers are still
            // empty here, which is why they are not cleared first.
            var runningStatus = !item.running
            if (runningStatus) {
                for (cell in item.list) {
                    timings.add(cell.onMillis)
                    timings.add(cell.offMillis)
                    amplitudes.add(255)
                    amplitudes.add(0)
                }
                // Repeat index 0 loops the whole waveform until vibrator.cancel in onDestroy.
                vibrator.vibrate(VibrationEffect.createWaveform(timings.toLongArray(), amplitudes.toIntArray(), 0))
                vibrating = true
                MKMP.getInstance().api().notifyVibrateRunning()
            }
            list.forEachIndexed { index, vibrateMode ->
                if (vibrateMode.id == mode) {
                    // A new RecyclerView.State is passed only to fill the smoothScrollToPosition
                    // signature.
                    centerLayoutManager.smoothScrollToPosition(binding!!.recyclerView, RecyclerView.State(), index)
                }
            }
            item.running = runningStatus
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * stop() clears every running flag first, including this item's, so runningStatus is true on
     * each tap. Tapping a running mode therefore restarts it rather than stopping it.
     */
    private fun runMode(item: VibrateMode, position: Int) {
        (binding!!.recyclerView.adapter as? Adapter)?.stop()
        val runningStatus = !item.running
        if (runningStatus) {
            MKMP.getInstance().api().startVibrate(item.id, 255)
            item.running = true
            (binding!!.recyclerView.adapter as? Adapter)?.notifyItemChanged(position)
            // Each start posts a new 8000 ms timeout. A "notifyRunning" event or onDestroy removes
            // it.
            handler.postDelayed(startTimeout, 8000)
            centerLayoutManager.smoothScrollToPosition(binding!!.recyclerView, RecyclerView.State(), position)
        }
    }

    /**
     * Destroys any earlier ad, then requests a vertical reward ad with a 5000 ms load timeout. A
     * load failure, a video error or a reward all run the mode. A skip only shows a dialog.
     */
    private fun showAdRunMode(item: VibrateMode, position: Int) {
        rewardAd?.destroy()
        AdHelper.showReward(this, RewardAdOption().apply {
            isVertical = true
            loadingMask = LoadingDialog(this@InteractiveActivity)
            isForceShow = false
            isIgnoreLimit = false
            loadTimeoutMillis = 5000
            setListener(object : RewardAdListener {
                // Kept so that the next attempt or onDestroy can release it.
                override fun onCreate(ad: IAd) {
                    rewardAd = ad
                }

                override fun onLoadFail(ad: IAd?) {
                    runMode(item, position)
                    ad?.destroy()
                }

                override fun onRewardArrived(ad: IAd) {
                    runMode(item, position)
                    ad.destroy()
                }

                override fun onSkip(ad: IAd) {
                    AlertDialog.Builder(this@InteractiveActivity)
                        .setMessage("未看完广告，无法使用此功能")
                        .setPositiveButton("确定", null)
                        .show()
                }

                override fun onVideoError(ad: IAd) {
                    runMode(item, position)
                    ad.destroy()
                }
            })
        })
    }

    /**
     * Asks for confirmation before loading the ad through showAdRunMode.
     */
    private fun showRewardAd(item: VibrateMode, position: Int) {
        AlertDialog.Builder(this)
            .setMessage("当前功能需要完整观看完一次视频广告才可获取一次使用机会。")
            .setPositiveButton("观看广告") { _, _ ->
                showAdRunMode(item, position)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Unregisters first so no event can restart vibration during teardown. It then stops the local
     * waveform, releases the ad, drops a pending timeout and tells the api to stop.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        vibrator.cancel()
        rewardAd?.destroy()
        handler.removeCallbacks(startTimeout)
        MKMP.getInstance().api().stopVibrate()
        super.onDestroy()
    }

    private interface OnModeClickListener {
        fun onClick(adapter: Adapter, position: Int, item: VibrateMode)
    }

    /**
     * Holds the same VibrateMode instances as the activity. Setting running on them and then
     * notifying is how the rows reflect playback state.
     */
    private inner class Adapter(val list: List<VibrateMode>, val listener: OnModeClickListener) : RecyclerView.Adapter<ViewHolder>() {

        @SuppressLint("NotifyDataSetChanged")
        fun stop() {
            list.forEach {
                it.running = false
            }
            notifyDataSetChanged()
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = HorizontalModeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Set once per view. It reads mode and position from the binding variables, which
            // onBindViewHolder overwrites on each rebind, so a recycled row reports its current
            // item.
            binding.root.setOnClickListener {
                listener.onClick(this, binding.position!!, binding.mode!!)
            }
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.itemBinding.mode = item
            holder.itemBinding.position = position
            holder.itemBinding.ivMode.setImageResource(item.imgResId)
            holder.itemBinding.ivMode.setTag(R.id.itemTag, position)
            // Applies the new variables immediately instead of on the next frame, so a recycled
            // row never shows the previous mode.
            holder.itemBinding.executePendingBindings()
        }
    }

    private class ViewHolder(val itemBinding: HorizontalModeItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    override fun getViewModelClass() = InteractiveViewModel::class.java

    /**
     * Delivered on the main thread, so it can touch views and the shared buffers that the tap
     * handlers also use.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: VibrateMsg) {
        when (msg.type) {
            "stopVibrate" -> {
                // A passive screen closes on stop. An active screen only clears its running flags;
                // the local vibrator is cancelled later in onDestroy.
                if (passive) {
                    finish()
                } else {
                    list.forEach {
                        it.running = false
                    }
                    (binding!!.recyclerView.adapter as? Adapter)?.notifyDataSetChanged()
                }
            }

            "startVibrate" -> {
                // An event arriving while this device is already vibrating leaves the title and
                // passive flag unchanged.
                if (!vibrating) {
                    passive = true
                    binding!!.titleBar.tvTitle.text = "对方控制中"
                }
                val item = list.firstOrNull { it.id == msg.mode }
                if (item == null) {
                    return
                }
                // If the requested mode is already running, this is false. The waveform then keeps
                // playing, but after the loop below every row, including this one, shows as not
                // running.
                var runningStatus = !item.running
                if (runningStatus) {
                    // Cleared so that a previous mode's entries are not appended in front of the
                    // new ones.
                    timings.clear()
                    amplitudes.clear()
                    for (cell in item.list) {
                        timings.add(cell.onMillis)
                        timings.add(cell.offMillis)
                        amplitudes.add(255)
                        amplitudes.add(0)
                    }
                    vibrator.vibrate(VibrationEffect.createWaveform(timings.toLongArray(), amplitudes.toIntArray(), 0))
                    vibrating = true
                    MKMP.getInstance().api().notifyVibrateRunning()
                }
                // Clears all flags so that only the requested mode can be marked running, and
                // scrolls to its index.
                list.forEachIndexed { index, vibrateMode ->
                    vibrateMode.running = false
                    if (vibrateMode.id == msg.mode) {
                        centerLayoutManager.smoothScrollToPosition(binding!!.recyclerView, RecyclerView.State(), index)
                    }
                }
                item.running = runningStatus
                (binding!!.recyclerView.adapter as? Adapter)?.notifyDataSetChanged()
            }

            "notifyRunning" -> {
                // Only an active screen is waiting on the timeout, so only it cancels the timeout
                // and shows the toast.
                if (!passive) {
                    ToastUtils.showShort("对方已开始/更新振动")
                    handler.removeCallbacks(startTimeout)
                }
            }

            "notifyStopped" -> {
                if (!passive) {
                    ToastUtils.showShort("对方主动结束了")
                }
            }
        }
    }

    // Resets the modes when the peer does not confirm the vibration start in time
    private val startTimeout = Runnable {
        // Runs on the main looper 8000 ms after a start. It only shows a toast and clears the row
        // flags, without calling the api's stopVibrate.
        ToastUtils.showShort("振动启动超时，似乎对方未开启APP")
        (binding!!.recyclerView.adapter as? Adapter)?.stop()
    }
}
