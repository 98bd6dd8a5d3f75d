package com.velvinia.vioce.player.ad;

import android.text.TextUtils;

import com.velvinia.vioce.player.App;

import fyys.com.lqypmmypmm.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad settings: the app's ad slot ids (resources) and what the launcher reads from the config server.
 */
public class AdConfig {

    public static final String UMENG_APP_KEY = "";

    /** No ads at all (remote switch, or no splash slot, or the SDK failed to start). */
    public static boolean adClosed;
    /** Server "adMode" 1..5; 2 preloads interstitials on the home screen. */
    public static int adMode;
    public static boolean showSplash;

    private static String appName;
    /** Per-channel config key from the server, by channel name (R.string.channel). */
    private static final Map<String, String> channelConfigs = new HashMap<>();

    /** The current channel's config key, or "1" when the server gave none (then the app config is asked). */
    public static String getConfigKey() {
        String key = channelConfigs.get(App.getInstance().getString(R.string.channel));
        return TextUtils.isEmpty(key) ? "1" : key;
    }

    public static boolean isConfigured() {
        return !"1".equals(getConfigKey());
    }

    public static String getAppId() {
        return App.getInstance().getString(R.string.ad_app_id);
    }

    public static String getSplashCodeId() {
        return App.getInstance().getString(R.string.ad_splash_code_id);
    }

    public static String getBannerCodeId() {
        return App.getInstance().getString(R.string.ad_banner_code_id);
    }

    public static String getInterstitialCodeId() {
        return App.getInstance().getString(R.string.ad_interstitial_code_id);
    }

    /** The server's app name, else the app's own. */
    public static String getAppName() {
        return TextUtils.isEmpty(appName) ? App.getInstance().getString(R.string.app_name) : appName;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setHuaweiConfig(String config) {
        channelConfigs.put("huawei", config);
    }

    public static void setVivoConfig(String config) {
        channelConfigs.put("vivo", config);
    }

    public static void setXiaomiConfig(String config) {
        channelConfigs.put("xiaomi", config);
    }

    public static void setOppoConfig(String config) {
        channelConfigs.put("oppo", config);
    }

    public static void setThreeConfig(String config) {
        channelConfigs.put("three", config);
    }
}
