/* Stand-in for the RxHttp library's generated RxHttp class: holds the OkHttp client and starts requests. */
package rxhttp.wrapper.param;

import com.velvinia.vioce.player.support.Url;

import okhttp3.OkHttpClient;

public final class RxHttp {
    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    /** A POST with a form body; a path without a scheme is taken relative to the @DefaultDomain base URL. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url.startsWith("http") ? url : Url.baseUrl + url);
    }

    static OkHttpClient getOkHttpClient() {
        return client;
    }

    static boolean isDebug() {
        return debug;
    }

    private RxHttp() {
    }
}
