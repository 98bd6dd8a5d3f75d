/*
 * Sets up the app-wide RxHttp client at startup, with cookies kept in a file, 10-second connect,
 * read and write timeouts, debug mode and a response cache.
 */
package com.velvinia.vioce.player.support;

import android.app.Application;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;


import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    public static void initNetwork(Application application) {

        //Cookie本地化
        File cookie = new File(application.getExternalCacheDir(), "RxHttpCookie");


        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookie))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        RxHttp.init(builder.build());
        RxHttp.setDebug(true, true);
        File httpCacheDirectory = new File(application.getExternalCacheDir(), "RxHttpCache");
        // The cache lives in the external cache directory, is capped at 100000 bytes, and is read
        // when the network request fails.
        RxHttpPlugins.setCache(httpCacheDirectory, 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // Leaves the time parameter out of cache keys, so requests that differ only in it share
        // one entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }


}
