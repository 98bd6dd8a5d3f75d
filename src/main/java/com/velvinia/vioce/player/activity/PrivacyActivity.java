/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int extra
 * "type" that start puts on the intent. init sets up the WebView and the top bar, then one of two
 * loaders posts to api/getPolicyInfo with a document id and the channel id. A 200 reply loads a
 * remote page built from the returned page path. Any other code, or a request error, loads a
 * bundled asset page instead. After each page finishes loading, two script functions are called to
 * insert the company name and the app name.
 */
package com.velvinia.vioce.player.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velvinia.vioce.player.base.BaseActivity;
import com.velvinia.vioce.player.entity.ChannelIdConfig;
import com.velvinia.vioce.player.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.observers.DefaultObserver;

import fyys.com.lqypmmypmm.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not
     * added here. Pass an Activity context.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Defaults to 0, so an intent without the extra shows the privacy policy.
        int type = intent.getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run the
        // page's functions.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, remote page or asset fallback alike, so each page is
                // expected to define setCompany and textModify. The names are passed inside single
                // quotes, and the empty callbacks discard the results.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });

            }
        });
        // Any type other than 0 shows the user agreement.
        if (type == 0) {//隐私政策
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    private void loadUserAgreement() {
        // The loading dialog is dismissed in onNext, onError and onComplete. So it closes on every
        // outcome, and on success it is dismissed twice.
        showLoading("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        // The document id is the only field that differs from the privacy policy request, apart
        // from the fallback asset.
        request.add("umengid", "fyys.com.lqypmmypmm.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        ((ObservableLife<PolicyInfoModel>) request.asClass(PolicyInfoModel.class).as(RxLife.asOnMain(this)))
                .subscribe(new DefaultObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(PolicyInfoModel result) {
                        System.out.println("onNext: " + result);
                        dismissLoadingDialog();
                        if (result.getCode() == 200) {
                            // On code 200 the page path from the reply is appended to the remote
                            // base URL. Other codes fall back to the bundled agreement page.
                            webView.loadUrl("https://policy.example/m/" + result.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        System.out.println("onError: " + e.getMessage());
                        // Network or parse errors also fall back to the bundled page, so the
                        // screen is never left blank.
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissLoadingDialog();
                    }
                });
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Mirrors loadUserAgreement, but sends the base document id and falls back to the privacy
     * policy asset.
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "fyys.com.lqypmmypmm");
        request.add("channelId", ChannelIdConfig.getValue());
        ((ObservableLife<PolicyInfoModel>) request.asClass(PolicyInfoModel.class).as(RxLife.asOnMain(this)))
                .subscribe(new DefaultObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(PolicyInfoModel result) {
                        System.out.println("onNext: " + result);
                        dismissLoadingDialog();
                        if (result.getCode() == 200) {
                            webView.loadUrl("https://policy.example/m/" + result.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissLoadingDialog();
                    }
                });
    }
}
