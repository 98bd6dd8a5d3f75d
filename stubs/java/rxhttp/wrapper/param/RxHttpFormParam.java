/* Stand-in for the RxHttp library: a form POST that OkHttp sends and Gson parses, with RxHttp's reply cache. */
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpFormParam {
    private final String url;
    private final Map<String, String> fields = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        fields.put(key, value == null ? "" : value.toString());
        return this;
    }

    /** Sends the request on an IO thread and parses the reply body into the given class. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(execute(), type)).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : fields.entrySet()) body.add(e.getKey(), e.getValue());
        Request request = new Request.Builder().url(url).post(body.build()).build();
        boolean cached = RxHttpPlugins.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                && RxHttpPlugins.getCacheDir() != null;
        File cacheFile = cached ? new File(RxHttpPlugins.getCacheDir(), cacheKey()) : null;
        try (Response response = RxHttp.getOkHttpClient().newCall(request).execute()) {
            // A non-2xx reply throws a plain IOException, which the catch below treats like a
            // network failure; RxHttp reports it as its HttpStatusCodeException.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            String text = response.body().string();
            if (RxHttp.isDebug()) Log.d("RxHttp", url + " " + fields + " -> " + text);
            if (cached) writeCache(cacheFile, text);
            return text;
        } catch (IOException e) {
            if (RxHttp.isDebug()) Log.d("RxHttp", url + " " + fields + " failed: " + e);
            if (cached && cacheFile.exists()) {
                return new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
            }
            throw e;
        }
    }

    /** The URL and the fields, less the keys excluded from the cache key. */
    private String cacheKey() {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!RxHttpPlugins.getExcludeCacheKeys().contains(e.getKey())) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return ByteString.encodeUtf8(sb.toString()).md5().hex();
    }

    /** Writes the reply, then drops the oldest replies while the cache is over its size. */
    private static void writeCache(File file, String text) throws IOException {
        File dir = file.getParentFile();
        dir.mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        File[] files = dir.listFiles();
        if (files == null) return;
        List<File> list = new ArrayList<>(Arrays.asList(files));
        // Eviction follows last write time, so reading a cached reply does not keep it longer,
        // unlike the DiskLruCache behind RxHttp's cache, which drops the least recently used
        // entry.
        list.sort(Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : list) total += f.length();
        for (int i = 0; total > RxHttpPlugins.getCacheMaxSize() && i < list.size() - 1; i++) {
            total -= list.get(i).length();
            list.get(i).delete();
        }
    }
}
