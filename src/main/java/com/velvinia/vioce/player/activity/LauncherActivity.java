/*
 * Runs the launch screen. It fetches a remote config, stores the result as static ad settings, and
 * then either shows a splash ad or goes straight to MainActivity. init picks one of two config
 * requests. Each request writes fields on AdConfig and AdActivity, retries on error, and ends in
 * onConfigReady. After a 500 ms delay, onConfigReady calls initAdSdk, which starts analytics and
 * the ad SDK only when ads are not closed. A splash ad is shown in mSplashContainer. A load
 * failure, a render failure, an SDK init failure, or the ad's close each end in goToMain, which
 * opens MainActivity and finishes this activity.
 */
package com.velvinia.vioce.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvinia.vioce.player.MainActivity;
import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.ad.AdConfig;
import com.velvinia.vioce.player.ad.AdSdkManager;
import com.velvinia.vioce.player.ad.ScreenUtil;
import com.velvinia.vioce.player.base.BaseActivity;
import com.velvinia.vioce.player.entity.AdConfigModel;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.observers.DefaultObserver;

import fyys.com.lqypmmypmm.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import java.util.Map;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Both config loaders share this counter, so the total number of requests is capped. Each
     * attempt that fails while the value is 2 or less adds one and retries. Example: first failure
     * 1→2 and retry, second failure 2→3 and retry, third failure sees 3>2 and moves on to
     * onConfigReady. That is three requests at most.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, so the switch to the next
        // screen shows no slide or fade.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature throws if content has already been set, so both window calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        // This flag is set when an existing task is brought forward again. Finishing here stops
        // the config and ad flow from running a second time over screens that are already open.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timing state on AdActivity and marks this as the first launch, so
        // nothing from an earlier run carries over.
        AdActivity.lastAdTime = 0L;
        AdActivity.lastAdLoadTime = 0L;
        AdActivity.firstLaunch = true;
        // The ad-config request runs only when the config key is not "1" and a splash slot id
        // exists. Otherwise the app-config request runs. Both paths finish in onConfigReady.
        if (!"1".equals(AdConfig.getConfigKey()) && !TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            Log.i("广告TAG", "开始InitAdConfig");
            loadAdConfig();//初始化广告信息
        } else {
            loadAppConfig();
        }
    }

    private void loadAdConfig() {
        // RxLife.asOnMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks below can touch views.
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getConfigKey());
        ((ObservableLife<AdConfigModel>) request.asClass(AdConfigModel.class).as(RxLife.asOnMain(this)))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel result) {
                        Log.i("广告TAG", "http--" + result.toString());
                        // The map is parsed only for code 200 with a non-null obj. Every other
                        // reply sets adClosed from the closeAd flag alone.
                        if (result.getCode() == 200) {
                            Map<String, String> adConfigMap = result.getObj();
                            if (adConfigMap != null) {
                                // Ads close when status is "0" and the entry keyed by the channel
                                // string equals "1.4", ignoring case.
                                if ("0".equals(adConfigMap.get("status")) && "1.4".equalsIgnoreCase(adConfigMap.get(getString(R.string.channel)))) {
                                    AdConfig.adClosed = true;
                                }
                                // This branch can only set adClosed to true. It never resets it,
                                // so a true value set earlier stays true.
                                if (result.getCloseAd() == 1) {//远程关闭广告
                                    AdConfig.adClosed = true;
                                }
                                // adMode starts from the reply's vacation value. It is replaced
                                // only when the map's adMode is exactly "1" to "5". Example: "7",
                                // an empty value, or a missing key keeps the vacation value.
                                AdConfig.adMode = result.getVacation();
                                String adMode = adConfigMap.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }

                                String strDuration = adConfigMap.get("adDelay");
                                if (!TextUtils.isEmpty(strDuration)) {
                                    try {
                                        // adDelay is given in minutes and stored in milliseconds.
                                        // Example: "3" becomes 3*60*1000 = 180000. The product is
                                        // int arithmetic, so values above 35791 wrap around.
                                        // Non-numeric text is printed and leaves adInterval
                                        // unchanged.
                                        AdActivity.adInterval = Integer.parseInt(strDuration) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String zol = adConfigMap.get("zol");
                                // && binds tighter than ||. The splash shows when zol is empty and
                                // adMode is not 3, or whenever AdConfig is not configured.
                                // Example: zol "x", adMode 1, configured gives false. zol empty,
                                // adMode 3, not configured gives true.
                                if (TextUtils.isEmpty(zol) && AdConfig.adMode != 3 || !AdConfig.isConfigured()) {
                                    AdConfig.showSplash = true;
                                } else {
                                    AdConfig.showSplash = false;
                                }
                            } else {
                                // Unlike the branch above, this assignment can also set adClosed
                                // back to false.
                                AdConfig.adClosed = result.getCloseAd() == 1;//关闭广告
                            }
                        } else {
                            AdConfig.adClosed = result.getCloseAd() == 1;
                        }
                        // Reached after every successful reply, whatever its code, so the launch
                        // never stalls on a bad config.
                        onConfigReady();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (retryCount > 2) {
                            onConfigReady();
                        } else {
                            retryCount++;
                            loadAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Single join point for both config paths, on success or after retries run out.
     */
    private void onConfigReady() {
        Log.i("广告TAG", "showMain--" + AdConfig.adClosed);
        // Without a splash slot id, ads are forced off. On the app-config path, which runs when
        // that id is empty, this makes initAdSdk go straight to MainActivity.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adClosed = true;//没有开屏广告位则关闭广告
        }
        // A Handler with no arguments uses the current thread's looper, here the main thread where
        // the callbacks arrive. initAdSdk runs 500 ms later.
        new Handler().postDelayed(this::initAdSdk, 500);
    }

    private void initAdSdk() {
        if (!AdConfig.adClosed) {
            // Analytics is initialized only on this branch. When ads are closed it is skipped, and
            // only navigation happens.
            initUmengSdk();
            Log.i("广告TAG", "开始初始化");
            AdSdkManager.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // The SDK failed to start, so adClosed is set to true for any later reader,
                    // and navigation moves onto the UI thread.
                    AdConfig.adClosed = true;//初始化失败，则强制关闭广告
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // showSplash comes from the config parsing. Without it, the SDK is started but
                    // the app goes to MainActivity without loading an ad.
                    if (AdConfig.showSplash) {
                        loadAndShowSplashAd();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMain();
                            }
                        });
                    }
                }
            });
        } else {
            goToMain();
        }
    }

    /**
     * Reached from every branch that ends the launch flow. It starts MainActivity, clears any
     * splash view, and finishes this activity with no transition.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    private void initUmengSdk() {
        // Uses the channel string resource and the phone device type, and passes an empty string
        // as the last argument.
        UMConfigure.init(this, AdConfig.UMENG_APP_KEY, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO page mode lets the analytics SDK track activity pages on its own.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void loadAndShowSplashAd() {
        // If the SDK reports that it is not initialized, this returns without calling goToMain, so
        // nothing moves the launch forward from here.
        if (!AdSdkManager.isInitSuccess()) {
            return;
        }
        // Passed as the last argument of loadSplashAd, in milliseconds, as the ad's load timeout.
        final int splashControlTime = 5000;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Pixel sizes go to the image ad size and dp sizes to the template ad size, both covering
        // the full screen.
        int screenWidthPx = ScreenUtil.getScreenWidth(this);
        int screenHeightPx = ScreenUtil.getScreenHeight(this);
        float expressWidth = ScreenUtil.getScreenWidthDp(this);
        float expressHeight = ScreenUtil.px2dp(this, screenHeightPx);
        String posId = AdConfig.getSplashCodeId();
        //设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)//模板广告位ID
                .setExpressViewAcceptedSize(expressWidth, expressHeight)//模板渲染广告的宽高，单位dp
                .setImageAcceptedSize(screenWidthPx, screenHeightPx)//单位px
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // Loading and rendering are separate steps. Nothing happens on load success, and the ad is
        // shown only once rendering succeeds.
        AdSdkManager.getAdManager().createAdNative(this)
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        Log.d("广告TAG", "开屏广告加载失败--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                        // A load failure skips the ad and continues to MainActivity.
                        goToMain();
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        if (csjSplashAd == null) {
                            return;
                        }
                        // The container is made visible before the ad view is attached to it.
                        mSplashContainer.setVisibility(View.VISIBLE);
                        //模板渲染成功，展示开屏广告
                        csjSplashAd.showSplashView(mSplashContainer);
                        // The listener is set after the ad is shown. Only a close event navigates,
                        // while show and click are just logged.
                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                Log.d("广告TAG", "开屏广告展示成功--");
                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                Log.d("广告TAG", "onAdClicked");
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                                goToMain();
                            }
                        });
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                        // A render failure also continues straight to MainActivity.
                        goToMain();
                    }
                }, splashControlTime);
    }


    /**
     * Same reply handling as loadAdConfig, but it sends a fixed key. It also stores the app name
     * and per-store config strings before the ad settings. There is no status or channel check. It
     * shares retryCount, so the same three-request cap applies.
     */
    private void loadAppConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "fyys.com.lqypmmypmm");
        ((ObservableLife<AdConfigModel>) request.asClass(AdConfigModel.class).as(RxLife.asOnMain(this)))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel result) {
                        if (result.getCode() == 200) {
                            Map<String, String> obj = result.getObj();
                            if (obj != null) {
                                // The name and per-store config strings are copied into AdConfig
                                // only for a 200 reply with a non-null obj.
                                AdConfig.setAppName(obj.get("appName"));
                                AdConfig.setHuaweiConfig(obj.get("huawei"));
                                AdConfig.setVivoConfig(obj.get("vivo"));
                                AdConfig.setXiaomiConfig(obj.get("xiaomi"));
                                AdConfig.setOppoConfig(obj.get("oppo"));
                                AdConfig.setThreeConfig(obj.get("three"));
                                if (result.getCloseAd() == 1) {//远程关闭广告
                                    AdConfig.adClosed = true;
                                }
                                AdConfig.adMode = result.getVacation();
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }

                                String strDuration = obj.get("adDelay");
                                if (!TextUtils.isEmpty(strDuration)) {
                                    try {
                                        AdActivity.adInterval = Integer.parseInt(strDuration) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String zol = obj.get("zol");
                                if (TextUtils.isEmpty(zol) && AdConfig.adMode != 3 || !AdConfig.isConfigured()) {
                                    AdConfig.showSplash = true;
                                } else {
                                    AdConfig.showSplash = false;
                                }
                            } else {
                                AdConfig.adClosed = result.getCloseAd() == 1;//关闭广告
                            }
                        } else {
                            AdConfig.adClosed = result.getCloseAd() == 1;
                        }
                        onConfigReady();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (retryCount > 2) {
                            onConfigReady();
                        } else {
                            retryCount++;
                            loadAppConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the analytics session for this page. onResume below resumes it, so each pause
        // pairs with a resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
