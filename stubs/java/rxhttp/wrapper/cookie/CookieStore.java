/* Stand-in for the RxHttp library: an OkHttp cookie jar kept in a file, so cookies outlive the process. */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File file;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public CookieStore(File directory) {
        // All persistent cookies go to one text file of URL-tab-cookie lines, unlike RxHttp's
        // CookieStore, which keeps them in an OkHttp DiskLruCache.
        file = new File(directory, "cookies.txt");
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    int tab = line.indexOf('\t');
                    HttpUrl url = tab < 0 ? null : HttpUrl.parse(line.substring(0, tab));
                    Cookie cookie = url == null ? null : Cookie.parse(url, line.substring(tab + 1));
                    if (cookie != null) cookies.put(key(cookie), cookie);
                }
            }
        } catch (IOException ignored) {
            // an unreadable store starts empty
        }
    }

    private static String key(Cookie c) {
        return c.domain() + c.path() + "|" + c.name();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie c : list) cookies.put(key(c), c);
        StringBuilder sb = new StringBuilder();
        for (Cookie c : cookies.values()) {
            if (c.persistent()) {
                sb.append(c.secure() ? "https://" : "http://").append(c.domain()).append(c.path())
                        .append('\t').append(c.toString()).append('\n');
            }
        }
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // cookies stay in memory for this run
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie c : cookies.values()) {
            if (c.expiresAt() > now && c.matches(url)) result.add(c);
        }
        return result;
    }
}
