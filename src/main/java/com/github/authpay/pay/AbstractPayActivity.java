package com.github.authpay.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import galbedex.lib.MKMP;
import galbedex.lib.entity.AppOrder;
import galbedex.lib.entity.EventObserver;
import galbedex.lib.entity.UserInfo;
import galbedex.lib.net.callback.RespDataCallback;
import kotlin.Unit;

/**
 * Pay page: lists the goods, hands a placed order to its pay channel (the H5 page in getH5WebView(),
 * or the app's pay method, whose SDK is not part of this app), then asks the server whether the
 * order was paid. A paid order made the user VIP on the server; the stored user info is refreshed
 * before onPaySuccess().
 */
public abstract class AbstractPayActivity<VM extends AbstractPayViewModel, B extends ViewDataBinding> extends AppCompatActivity {
    /** Time given to the pay channel before the result is asked for. */
    private static final long QUERY_DELAY_MS = 3000;
    protected B binding;
    protected VM viewModel;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract WebView getH5WebView();

    protected abstract int getLayoutId();

    protected abstract Class<VM> getViewModelClass();

    protected abstract void initViewModel();

    protected abstract void onPaySuccess();

    protected abstract void onPayResultQueryFail();

    protected abstract void showLoading(String text);

    protected abstract void dismissLoading();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
        binding.setLifecycleOwner(this);
        initViewModel();
        viewModel.getPlacedOrder().observe(this, new EventObserver<AppOrder>(order -> {
            pay(order);
            return Unit.INSTANCE;
        }));
        viewModel.loadGoods();
    }

    private void pay(AppOrder order) {
        if (order.getPayUrl() != null) {
            getH5WebView().loadUrl(order.getPayUrl());
        }
        showLoading("正在查询支付结果...");
        handler.postDelayed(() -> queryOrder(order.getOrderNo()), QUERY_DELAY_MS);
    }

    private void queryOrder(String orderNo) {
        MKMP.getInstance().api().queryOrder(orderNo, new RespDataCallback<AppOrder>() {
            @Override
            public void onResponse(boolean success, int code, String msg, AppOrder data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!success || data == null || !data.getPaid()) {
                    dismissLoading();
                    onPayResultQueryFail();
                    return;
                }
                MKMP.getInstance().api().refreshUserInfo(new RespDataCallback<UserInfo>() {
                    @Override
                    public void onResponse(boolean success, int code, String msg, UserInfo data) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        onPaySuccess();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
