/*
 * Shows a three-column grid of vibration modes built from JSON assets, plays the tapped mode as a
 * looping waveform whose on-phase strength follows the seek bar, and sends locked or paid use to
 * payment, reward ads or binding. updateData rebuilds the grid on each tab change and resume, and
 * runningId carries the playing mode across those rebuilds. Ads are staged in two steps: loadAd,
 * run from an event, only sets waiting flags or preloads a full-screen video, and showAd in the
 * next onResume consumes them. canBack blocks Back while an ad may appear, until a callback or
 * timer restores it.
 */
package io.talvenix.vibrate.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.MainActivityBinding
import io.talvenix.vibrate.databinding.ModeItemBinding
import io.talvenix.vibrate.entity.VibrateCell
import io.talvenix.vibrate.entity.VibrateMode
import io.talvenix.vibrate.ui.dialog.LoadDialog
import io.talvenix.vibrate.ui.dialog.LoadingDialog
import io.talvenix.vibrate.ui.dialog.MyAlertDialog
import io.talvenix.vibrate.ui.share.BindReqDialog
import io.talvenix.vibrate.utils.JumpUtils
import io.talvenix.vibrate.utils.Util
import java.util.Random
import galbedex.lib.MKMP
import galbedex.lib.entity.EventObserver
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils
import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity : BaseBindingActivity<MainViewModel, MainActivityBinding>() {
    /**
     * When false, onBackPressed swallows Back. It is cleared just before an interstitial, splash
     * or full-video ad may appear, and set back by ad callbacks or by delayed posts of 3000 or
     * 1000 ms.
     */
    private var canBack = true
    private val loadDialog: LoadDialog by lazy { LoadDialog(this) }
    /**
     * Ad handles are kept so that a previous ad can be destroyed before a new request, and so that
     * onDestroy can release all four.
     */
    private var rewardAd: IAd? = null
    private var interstitialAd: IAd? = null
    private var feedAd: IAd? = null
    private var fullVideoAd: IAd? = null
    /**
     * These three flags are set by loadAd and read and cleared by showAd in onResume. The splash
     * flags take precedence over the full-video flag.
     */
    private var waitingShowSplashAd = false
    private var waitingShowCustomSplashAd = false
    private var waitingShowFullVideoAd = false
    /**
     * Blocks a second full-video request until the current one renders successfully or fails to
     * load.
     */
    private var loadingFullVideoAd = false
    /**
     * True only while a looping waveform started by onItemClick is playing. The seek bar listener
     * restarts the waveform only in that case.
     */
    private var vibrating = false
    private val vibrator: Vibrator
    /**
     * These are parallel lists with two entries per cell: the on duration paired with the seek bar
     * amplitude, then the off duration paired with 0. For example, cells (100, 50) and (200, 100)
     * at progress 80 give timings [100, 50, 200, 100] and amplitudes [80, 0, 80, 0].
     */
    private var timings = arrayListOf<Long>()
    private var amplitudes = arrayListOf<Int>()
    /**
     * Holds the id of the playing mode, or -1 when nothing plays. updateData uses it to re-mark
     * the running mode after the list objects are recreated.
     */
    private var runningId = -1
    /**
     * Runs on the main looper. Its pending callbacks, such as the delayed feed-ad check, are
     * removed in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs at construction, before the activity has a base context, so the application object is
     * asked for the service. From API 31 (S) the default vibrator comes from VibratorManager; on
     * older APIs the Vibrator service is used directly.
     */
    init {
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (MyApplication.instance.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            MyApplication.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    override fun getLayoutId() = R.layout.main_activity

    override fun getViewModelClass() = MainViewModel::class.java

    /**
     * Reads assets/mode/<id>.json and parses it with Gson into a list of VibrateCell. The
     * anonymous TypeToken keeps the generic element type that erasure would lose. Both the stream
     * and the reader are closed by use, and a missing asset throws an IOException to the caller.
     */
    private fun getCells(id: Int): ArrayList<VibrateCell> {
        return assets.open("mode/${id}.json").use { stream ->
            stream.reader().use { reader ->
                Gson().fromJson(reader.readText(), object : TypeToken<ArrayList<VibrateCell>>() {}.type)
            }
        }
    }

    override fun onBackPressed() {
        if (canBack) {
            super.onBackPressed()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered guard keeps a second register call from being made for the same
        // subscriber, which EventBus rejects.
        binding.viewModel = viewModel
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only even indexes are on-phases, so the new progress replaces the amplitude
                // there while the off-phases stay at 0.
                for (i in amplitudes.indices) {
                    if (i % 2 == 0) {
                        amplitudes[i] = progress
                    }
                }
                // A playing waveform cannot be changed in place, so it is cancelled and restarted
                // with repeat index 0 to loop the whole pattern with the new amplitude.
                if (vibrating) {
                    vibrator.cancel()
                    vibrator.vibrate(
                        VibrationEffect.createWaveform(
                            timings.toLongArray(),
                            amplitudes.toIntArray(),
                            0
                        )
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        MyApplication.instance.deleteJPushAlias()
        // Index 0 selects the first tab and 1 the second. Any change re-selects the tab labels and
        // rebuilds the grid.
        viewModel.checkedIndex.observe(this) {
            binding.tvNormal.isSelected = it == 0
            binding.tvAdvance.isSelected = it == 1
            updateData()
        }

        // A single dialog instance is reused, so a request that arrives while it is showing is
        // dropped.
        val bindReqDialog = BindReqDialog(this)
        viewModel.bindRequest.observe(this, EventObserver { notification ->
            if (!bindReqDialog.isShowing) {
                // The extras must be a JSON object holding both requesterId and requesterUsername.
                // The answer is passed back to the view model together with the notification id.
                val obj = JsonParser.parseString(notification.extras).asJsonObject
                val reqId = obj["requesterId"].asString
                val reqName = obj["requesterUsername"].asString
                bindReqDialog.show(reqName) { agree ->
                    viewModel.handleBindReq(reqId, agree, notification.id)
                }
            }
        })


        // After 500 ms the feed ad loads only when charging is on and the screen is tall enough. A
        // 2400x1080 screen gives 2.22 and loads it, while a 1920x1080 screen gives 1.78 and does
        // not.
        handler.postDelayed({
            if (Util.isCharge()) {
                // 屏幕比例大于35:18才显示
                if (UiUtils.getScreenHeight().toFloat() / UiUtils.getScreenWidth() > 1.9444444f) {
                    loadFeedAd()
                }
            }
        }, 500)
        // The grid has three columns, so each tab's six modes fill two rows.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)

        // The checks run in this order: an existing couple goes straight to the interactive page,
        // then VIP goes to bind, then the trial configuration with ads allowed offers a choice,
        // and otherwise the user is sent to payment or to bind directly.
        binding.tvInteractive.setOnClickListener {
            // 已有绑定，直接进入
            if (MyApplication.instance.couple != null) {
                JumpUtils.goInteractive(this, false)
                return@setOnClickListener
            }

            if (AppUtils.isVip()) {
                JumpUtils.goBind(this)
                return@setOnClickListener
            }
            val appConfig = AppUtils.getAppConfig()
            if (appConfig?.showTrial == true && MKMP.instance.canShowAd()) {
                // With charging and a pay method, a three-way dialog offers payment, cancel or an
                // ad. Without them, only the reward-ad prompt appears.
                if (Util.isCharge() && AppUtils.hasAvailablePayMethod(this)) {
                    AlertDialog.Builder(this)
                        .setMessage("要使用此功能可以通过以下方式：\n1、开通会员，无使用限制，无广告。（推荐）\n2、观看视频广告，每完整观看一次获得一次机会。")
                        .setPositiveButton("开通会员") { _, _ -> JumpUtils.goPay(this) }
                        .setNegativeButton("取消", null)
                        .setNeutralButton("观看广告") { _, _ ->
                           showAdAndBind()
                        }
                        .show()
                } else {
                    showRewardAd()
                }
            } else {
                // When there is no trial, or ads cannot be shown, payment wins if charging with a
                // pay method. If ads cannot be shown and payment is not possible, bind opens
                // directly. Otherwise the reward prompt appears.
                if ((Util.isCharge() && AppUtils.hasAvailablePayMethod(this)) || !MKMP.instance.canShowAd()) {
                    // 以下条件满足其一就不用看广告：
                    // 收费并且有支付方式
                    if (Util.isCharge() && AppUtils.hasAvailablePayMethod(this))
                        JumpUtils.goPay(this)
                    // 条件不满足，直接进入，尝试页面本身提供付费功能
                    else
                        JumpUtils.goBind(this)
                } else {
                    showRewardAd()
                }
            }
        }

        binding.ivMine.setOnClickListener {
            JumpUtils.goMine(this)
        }

        // updateData makes this overlay visible only while the seek bar is locked. Returning true
        // consumes every touch, and a press opens payment.
        binding.seekBarView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                JumpUtils.goPay(this)
            }
            true
        }

        // Each unread notification gets its own non-cancelable dialog. Only the read button marks
        // it read by id, so closing leaves it unread.
        viewModel.unreadNotifications.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                return@observe
            }
            list.forEach { notification ->
                val builder = AlertDialog.Builder(this)
                    .setTitle(notification.title)
                    .setMessage(notification.content)
                    .setCancelable(false)
                    .setPositiveButton("已读") { _, _ ->
                        viewModel.markNotificationRead(notification.id!!)
                    }
                    .setNegativeButton("关闭", null)
                // The extras are optional JSON. optString returns an empty string for a missing
                // key, so the blank checks also cover detailUrl or detailBtnText being absent.
                if (!notification.extras.isNullOrBlank()) {
                    val obj = JSONObject(notification.extras!!)
                    val detailUrl = obj.optString("detailUrl")
                    if (detailUrl.isNotBlank()) {
                        var detailBtnText = obj.optString("detailBtnText")
                        if (detailBtnText.isBlank()) {
                            detailBtnText = "查看详情"
                        }
                        builder.setNeutralButton(detailBtnText) { _, _ ->
                            if (obj.optBoolean("openDetailUrlOutside")) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl)))
                            } else {
                                JumpUtils.goWebView(
                                    this,
                                    detailUrl,
                                    ""
                                )
                            }
                        }
                    }
                }
                builder.show()
            }
        }

        showHalfInstlAd()
    }

    /**
     * Requests a vertical interstitial when no splash ad was shown on entry. Back is blocked until
     * the ad shows, fails, or closes, or until 3000 ms pass.
     */
    private fun showHalfInstlAd() {
        // 启动页已展示过广告时不再展示
        if (MyApplication.instance.enterSplashAdShown) {
            return
        }
        canBack = false
        // Any previous interstitial is destroyed before a new request, because onCreate of the
        // listener replaces the stored handle.
        interstitialAd?.destroy()
        binding.adContainer.postDelayed({ canBack = true }, 3000)
        AdHelper.showInterstitial(this, InterstitialAdOption().apply {
            isVertical = true
            listener = object : SimpleAdListener() {
                override fun onCreate(ad: IAd) {
                    interstitialAd = ad
                }

                override fun onShow(ad: IAd) {
                    canBack = true
                }

                override fun onLoadFail(ad: IAd?) {
                    canBack = true
                }

                override fun onClose(ad: IAd) {
                    canBack = true
                }
            }
        })
    }

    /**
     * Runs when the pay page opens. If a full video is already ready, nothing changes. Otherwise,
     * past 600000 ms (10 min) since the last main splash and on a coin flip, a splash is
     * scheduled. Failing that, past 10 min since the last full video and with no load in progress,
     * a full video is preloaded. Otherwise a custom splash is scheduled. With MMKV, a missing key
     * decodes to 0, so the first run passes the 10-minute check. For example, if a full video
     * showed 5 min ago and the coin flip fails, only waitingShowCustomSplashAd is set.
     */
    private fun loadAd() {
        if (fullVideoAd?.isReady == true) {
            return
        }
        // 距上次展示超过10分钟时，有一半的概率显示启动页广告
        val mmkv = MyApplication.instance.mmkv
        val randomBoolean = Random().nextBoolean()
        val lastTime = mmkv.decodeLong("main_splash_ad_showing_millis")
        if (System.currentTimeMillis() - lastTime > 600000 && randomBoolean) {
            waitingShowSplashAd = true
            waitingShowCustomSplashAd = false
            waitingShowFullVideoAd = false
            return
        }

        // 每10分钟展示
        val time = mmkv.decodeLong("main_inst_ad_showing_millis")
        if (System.currentTimeMillis() - time > 600000 && !loadingFullVideoAd) {
            waitingShowCustomSplashAd = false
            waitingShowSplashAd = false
            loadingFullVideoAd = true
            waitingShowFullVideoAd = true
            this.fullVideoAd?.destroy()
            this.fullVideoAd = null
            // The request is made with isLoadOnly set. showAd later calls show() on the handle
            // stored by onCreate.
            AdHelper.showFullVideo(this, FullVideoAdOption().apply {
                isVertical = true
                loadingMask = LoadingDialog(this@MainActivity)
                isLoadOnly = true
                listener = object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        this@MainActivity.fullVideoAd = ad
                    }

                    override fun onClose(ad: IAd) {
                        ad.destroy()
                        loadDialog.dismiss()
                        canBack = true
                        this@MainActivity.fullVideoAd = null
                    }

                    override fun onShow(ad: IAd) {
                        canBack = true
                        loadDialog.dismiss()
                        // Stores the show time that the next loadAd compares against its 10-minute
                        // window.
                        mmkv.encode("main_inst_ad_showing_millis", System.currentTimeMillis())
                    }

                    // A load failure clears both full-video flags, so showAd skips the video and a
                    // later loadAd can request another.
                    override fun onLoadFail(ad: IAd?) {
                        ad?.destroy()
                        canBack = true
                        this@MainActivity.fullVideoAd = null
                        waitingShowFullVideoAd = false
                        loadingFullVideoAd = false
                    }

                    override fun onRenderFail(ad: IAd) {
                        loadDialog.dismiss()
                    }

                    // A successful render releases the loading guard, so another request is
                    // possible once the 10-minute window passes.
                    override fun onRenderSuccess(ad: IAd) {
                        loadingFullVideoAd = false
                    }
                }
            })
        } else {
            waitingShowCustomSplashAd = true
        }
    }

    override fun onDestroy() {
        interstitialAd?.destroy()
        feedAd?.destroy()
        fullVideoAd?.destroy()
        rewardAd?.destroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Events are posted as plain action strings and are handled on the main thread. Unknown
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "galbedex.lib.ACTION_ON_SHOW_SPLASH_AD" -> {
                JumpUtils.goSplashAd(this)
            }

            "io.talvenix.vibrate.ACTION_STOP_MAIN_VIBRATE" -> {
                stopVibrate()
            }

            "io.talvenix.vibrate.ACTION_ON_PAY_PAGE_OPENED" -> {
                // The ad is only prepared here. It appears when the user returns and onResume
                // calls showAd.
                loadAd()
            }

            "galbedex.lib.ACTION_ON_RELOGIN_REQUIRED" -> {
                JumpUtils.goLogin(this)
                finish()
            }
        }
    }

    /**
     * Non-VIP users get any staged ad. updateData then refreshes the lock state, since VIP status
     * may have changed on another page.
     */
    override fun onResume() {
        super.onResume()
        if (!AppUtils.isVip()) {
            showAd()
        }
        updateData()
    }

    override fun onStart() {
        super.onStart()
        viewModel.queryCouple()
    }

    /**
     * Fills adContainer with a feed ad 4 dp narrower on each side than the screen. Dislike, load
     * failure and close all clear and hide the container and destroy the ad.
     */
    private fun loadFeedAd() {
        val adContainer = binding.adContainer
        val option = FeedAdOption().apply {
            // Example: if the screen is 1080 wide and UiUtils.dp2px(8f) is 24, the feed ad is requested 1056 wide.
            width = UiUtils.getScreenWidth() - UiUtils.dp2px(8f)
            isForceShow = false
            isIgnoreLimit = false
            loadTimeoutMillis = 5000
            this.listener = object : SimpleAdListener() {
                override fun onShow(ad: IAd) {
                    // The container is measured 500 ms after showing so the rendered ad has a
                    // size. Its height is then capped at 1.2 × the screen width; with a screen 1080 wide the cap
                    // is 1296.
                    binding.adContainer.postDelayed({
                        binding.adContainer.measure(0, 0)
                        if (binding.adContainer.measuredHeight > UiUtils.getScreenWidth() * 1.2) {
                            val params = binding.adContainer.layoutParams
                            params.height = (UiUtils.getScreenWidth() * 1.2).toInt()
                            binding.adContainer.layoutParams = params
                        }
                    }, 500)
                }

                // The container is hidden until an ad is created, and the handle is stored so
                // onDestroy can release it.
                override fun onCreate(ad: IAd) {
                    feedAd = ad
                    binding.adContainer.visibility = View.VISIBLE
                }

                override fun onDislike(ad: IAd, msg: String?) {
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    ad.destroy()
                }

                override fun onLoadFail(ad: IAd?) {
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    ad?.destroy()
                }

                override fun onClose(ad: IAd) {
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    ad.destroy()
                }
            }
        }
        AdHelper.showFeed(this, adContainer, option)
    }

    /**
     * The lock applies when charging is on and the user is not VIP: the seek bar is disabled with
     * a lock thumb and the touch overlay is shown. On tab 0 only the last three modes take
     * showLock, while on tab 1 all six do. Each call reads twelve or fewer asset files, builds
     * fresh VibrateMode objects and a new Adapter. Each running flag is restored from runningId,
     * and the cells play in their sorted order.
     */
    private fun updateData() {
        val showLock = Util.isCharge() && !AppUtils.isVip()
        if (showLock) {
            binding.seekBar.isEnabled = false
            binding.seekBar.thumb = ContextCompat.getDrawable(this, R.drawable.ic_seekbar_lock)
            binding.seekBarView.visibility = View.VISIBLE
        } else {
            binding.seekBar.isEnabled = true
            binding.seekBar.thumb = ContextCompat.getDrawable(this, R.drawable.ic_dot)
            binding.seekBarView.visibility = View.GONE
        }
        val list = if (viewModel.checkedIndex.value == 0) {
            listOf(
                VibrateMode(1, "微风", R.drawable.ic_mode_1, getCells(1).sorted()).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(5, "夏雨", R.drawable.ic_mode_5, getCells(5).sorted()).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(3, "声波", R.drawable.ic_mode_3, getCells(3).sorted()).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(2, "心动", R.drawable.ic_mode_2, getCells(2).sorted(), showLock).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(6, "江河", R.drawable.ic_mode_6, getCells(6).sorted(), showLock).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(4, "琴韵", R.drawable.ic_mode_4, getCells(4).sorted(), showLock).apply {
                    this.running = this.id == runningId
                }
            )
        } else {
            listOf(
                VibrateMode(7, "旋风", R.drawable.ic_mode_7, getCells(7).sorted(), showLock).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(8, "星河", R.drawable.ic_mode_8, getCells(8).sorted(), showLock).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(10, "寂林", R.drawable.ic_mode_10, getCells(10).sorted(), showLock).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(11, "烈焰", R.drawable.ic_mode_11, getCells(11).sorted(), showLock).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(9, "雷暴", R.drawable.ic_mode_9, getCells(9).sorted(), showLock).apply {
                    this.running = this.id == runningId
                },
                VibrateMode(12, "星陨", R.drawable.ic_mode_12, getCells(12).sorted(), showLock).apply {
                    this.running = this.id == runningId
                }
            )
        }
        // A locked mode goes to payment, and a device without a vibrator gets a toast. For a
        // non-VIP user, with charging on or a reward ad available, tapping a mode that is not
        // running is gated. Tapping the running mode skips the gate, so stopping is never gated.
        val listener = object : OnModeClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onClick(adapter: Adapter, position: Int, mode: VibrateMode) {
                if (mode.lock) {
                    JumpUtils.goPay(this@MainActivity)
                    return
                }
                if (vibrator.hasVibrator()) {
                    val reward = AdHelper.hasReward()
                    // 可展示激励广告
                    val showAd = reward && MKMP.instance.canShowAd()

                    // 非会员且收费或有广告可看，则提示
                    if (!AppUtils.isVip() && (Util.isCharge() || showAd) && !mode.running) {
                        if (!showAd && !Util.isCharge()) {
                            onItemClick(mode, adapter, position)
                            return
                        }
                        // Built once per gated tap. A reward, a video error or a load failure all
                        // start the mode. A skip only shows a message and leaves it off.
                        val onAdClickListener = View.OnClickListener {
                            rewardAd?.destroy()
                            AdHelper.showReward(this@MainActivity, RewardAdOption().apply {
                                isVertical = true
                                loadingMask = LoadingDialog(this@MainActivity)
                                isForceShow = false
                                isIgnoreLimit = false
                                loadTimeoutMillis = 5000
                                listener = object : RewardAdListener {
                                    override fun onRewardArrived(ad: IAd) {
                                        onItemClick(mode, adapter, position)
                                        ad.destroy()
                                    }

                                    override fun onSkip(ad: IAd) {
                                        AlertDialog.Builder(this@MainActivity)
                                            .setMessage("需要完整观看完广告才能开启振动哦")
                                            .setPositiveButton("确定", null)
                                            .show()
                                    }

                                    override fun onVideoError(ad: IAd) {
                                        onItemClick(mode, adapter, position)
                                        ad.destroy()
                                    }

                                    override fun onCreate(ad: IAd) {
                                        rewardAd = ad
                                    }

                                    override fun onLoadFail(ad: IAd?) {
                                        onItemClick(mode, adapter, position)
                                        ad?.destroy()
                                    }
                                }
                            })
                        }
                        if (Util.isCharge() && showAd) {
                            val appConfig = AppUtils.getAppConfig()
                            // 可以试用的情况展示以下提醒
                            if (appConfig?.showTrial == true) {
                                MyAlertDialog(this@MainActivity)
                                    .setMessage("您可开通会员免除广告，或观看完广告后开启振动")
                                    .setPositiveButton("开通会员") { _ -> JumpUtils.goPay(this@MainActivity) }
                                    .setNegativeButton("观看广告", onAdClickListener)
                                    .show()
                                return
                            }
                        }
                        // Without charging but with an ad, the watch-ad dialog appears. With
                        // charging but no ad, the user goes straight to payment.
                        if (!Util.isCharge() && showAd) {
                            MyAlertDialog(this@MainActivity)
                                .setMessage("您需要观看广告后才能开启振动")
                                .setPositiveButton("立即观看", onAdClickListener)
                                .setNegativeButton("取消", null)
                                .show()
                        } else {
                            JumpUtils.goPay(this@MainActivity)
                        }
                        return
                    }
                    onItemClick(mode, adapter, position)
                } else {
                    ToastUtils.showShort("手机没有振动器")
                }
            }

        }
        // A new adapter is set on every rebuild, so the click listener always works on the current
        // list.
        binding.recyclerView.adapter = Adapter(list, listener)
    }

    /**
     * Toggles one mode. Everything is stopped first, so at most one mode plays. If the tapped mode
     * was not running, its waveform is built and looped. For example, one cell of 300 ms on and
     * 200 ms off at progress 100 gives timings [300, 200] and amplitudes [100, 0], repeating every
     * 500 ms.
     */
    private fun onItemClick(mode: VibrateMode, adapter: Adapter, position: Int) {
        vibrator.cancel()
        vibrating = false
        // The state is captured before stop(), because stop() clears running on every mode of the
        // current adapter, including this one.
        val curRunning = mode.running
        val currentAdapter = binding.recyclerView.adapter as Adapter
        currentAdapter.stop()
        runningId = -1
        if (!curRunning) {
            timings.clear()
            amplitudes.clear()
            mode.list.forEach {
                timings.add(it.onMillis)
                timings.add(it.offMillis)
                // The amplitude is taken from the seek bar at start. Later moves are applied by
                // the seek bar listener.
                amplitudes.add(binding.seekBar.progress)
                amplitudes.add(0)
            }
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    timings.toLongArray(),
                    amplitudes.toIntArray(),
                    0
                )
            )
            vibrating = true
        }
        mode.running = !curRunning
        if (mode.running) {
            runningId = mode.id
        }
        adapter.notifyItemChanged(position)
    }

    /**
     * Stops playback from an event. The adapter may not be set yet, so it is checked before its
     * modes are marked stopped.
     */
    private fun stopVibrate() {
        vibrator.cancel()
        vibrating = false
        binding.recyclerView.adapter.let {
            if (it != null && it is Adapter) {
                it.stop()
            }
        }
        runningId = -1
    }

    /**
     * Consumes the flags staged by loadAd. A splash takes precedence: it opens the splash page and
     * blocks Back for 1000 ms. For a staged full video, the flag is cleared first so each load is
     * shown at most once. A ready ad shows at once. Otherwise a background task polls every 50 ms
     * for up to 3000 ms, then shows it on the UI thread if it became ready. The 3000 ms post
     * dismisses the loading dialog and restores Back either way.
     */
    private fun showAd() {
        if (waitingShowSplashAd || waitingShowCustomSplashAd) {
            JumpUtils.goSplashAd(this, waitingShowCustomSplashAd)
            canBack = false
            binding.adContainer.postDelayed({ canBack = true }, 1000)
            waitingShowSplashAd = false
            waitingShowCustomSplashAd = false
            return
        }
        val ad = fullVideoAd
        if (waitingShowFullVideoAd && ad != null) {
            waitingShowFullVideoAd = false
            canBack = false
            loadDialog.show()
            if (ad.isReady) {
                ad.show()
            } else {
                MyApplication.instance.executor.execute {
                    val time = System.currentTimeMillis()
                    while (System.currentTimeMillis() - time < 3000 && !ad.isReady) {
                        Thread.sleep(50)
                    }
                    runOnUiThread {
                        if (ad.isReady) {
                            ad.show()
                        }
                    }
                }
            }
            binding.adContainer.postDelayed({
                canBack = true
                loadDialog.dismiss()
            }, 3000)
        }
    }

    /**
     * Destroys any earlier reward ad and requests a new one. The bind page opens on a reward, a
     * video error or a load failure. A skip shows a message and stays here.
     */
    private fun showAdAndBind() {
        rewardAd?.destroy()
        AdHelper.showReward(this@MainActivity, RewardAdOption().apply {
            isVertical = true
            loadingMask = LoadingDialog(this@MainActivity)
            isForceShow = false
            isIgnoreLimit = false
            loadTimeoutMillis = 5000
            listener = object : RewardAdListener {
                override fun onRewardArrived(ad: IAd) {
                    JumpUtils.goBind(this@MainActivity)
                    ad.destroy()
                }

                override fun onSkip(ad: IAd) {
                    AlertDialog.Builder(this@MainActivity)
                        .setMessage("未看完广告，无法使用此功能")
                        .setPositiveButton("确定", null)
                        .show()
                }

                override fun onVideoError(ad: IAd) {
                    JumpUtils.goBind(this@MainActivity)
                    ad.destroy()
                }

                override fun onCreate(ad: IAd) {
                    rewardAd = ad
                }

                override fun onLoadFail(ad: IAd?) {
                    JumpUtils.goBind(this@MainActivity)
                    ad?.destroy()
                }
            }
        })
    }

    /**
     * A confirmation step, so the reward ad only loads after the user agrees.
     */
    private fun showRewardAd() {
        AlertDialog.Builder(this@MainActivity)
            .setMessage("当前功能需要完整观看完一次视频广告才可获取一次使用机会。")
            .setPositiveButton("观看广告") { _, _ ->
                showAdAndBind()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private class ViewHolder(val itemBinding: ModeItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * The list is fixed for the adapter's lifetime, and only the running flags of its VibrateMode
     * objects change in place.
     */
    private class Adapter(
        val list: List<VibrateMode>,
        val listener: OnModeClickListener
    ) : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount() = list.size

        @SuppressLint("NotifyDataSetChanged")
        fun stop() {
            list.forEach {
                it.running = false
            }
            notifyDataSetChanged()
        }

        /**
         * The mode and its position are stored on the item binding for the click listener to read.
         * executePendingBindings applies them now, so a recycled row does not briefly show its
         * previous mode.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val mode = list[position]
            holder.itemBinding.mode = mode
            holder.itemBinding.position = position
            holder.itemBinding.ivMode.setImageResource(mode.imgResId)
            holder.itemBinding.executePendingBindings()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ModeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // The listener is attached once per holder and reads position and mode from the
            // binding at click time, so it follows whatever row is bound. this is the adapter
            // passed back for notifications.
            binding.root.setOnClickListener { listener.onClick(this, binding.position!!, binding.mode!!) }
            return ViewHolder(binding)
        }
    }

    /**
     * The adapter is passed along with the position, so the activity can notify exactly the row it
     * changed.
     */
    private interface OnModeClickListener {
        fun onClick(adapter: Adapter, position: Int, mode: VibrateMode)
    }
}
