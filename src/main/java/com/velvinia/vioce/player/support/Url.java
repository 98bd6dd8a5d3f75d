package com.velvinia.vioce.player.support;

import rxhttp.wrapper.annotation.DefaultDomain;

/**
 * Base URL of the app's config server, which RxHttp puts before relative request paths. It points at
 * the stand-in config server on this machine (stubs/config-server, port 8790).
 */
public class Url {
    @DefaultDomain
    public static String baseUrl = "http://127.0.0.1:8790/";
}
