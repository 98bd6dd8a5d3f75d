package com.velvinia.vioce.player.support;

import android.app.Application;

import h.e_2;
import h.f.b.b_2;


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


        // Cookies persist in the external cache directory. Connect, read and write each time out
        // after 10 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new h.f.e.a(cookie))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        h.f.i.o.m(builder.build());
        h.f.i.o.p(true, true);
        File httpCacheDirectory = new File(application.getExternalCacheDir(), "RxHttpCache");
        e_2.h(httpCacheDirectory, 100000L, b_2.REQUEST_NETWORK_FAILED_READ_CACHE);
        e_2.j("time");
    }


}
