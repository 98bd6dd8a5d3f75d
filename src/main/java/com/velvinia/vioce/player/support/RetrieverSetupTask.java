/*
 * Kotlin zero-argument function run as a thread body: it opens a MediaMetadataRetriever on the
 * given path and hands it to the stored callback, which takes over releasing it. Paths beginning
 * with http: or https: go to the URL overload with empty headers. Anything else is parsed as a Uri
 * and resolved through the application context.
 */
package com.velvinia.vioce.player.support;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.velvinia.vioce.player.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.IOException;
import java.util.HashMap;

/**
 * Lambda(0) declares arity zero, matching Function0.
 */
final class RetrieverSetupTask extends Lambda implements Function0 {

    final String path;
    final Function1 block;

    RetrieverSetupTask(String path, Function1 block) {
        super(0);
        this.path = path;
        this.block = block;
    }

    @Override
    public Object invoke() {
        setupRetriever();
        // Returns Unit so that Kotlin callers see a void-like result.
        return Unit.INSTANCE;
    }

    // 本地路径按 Uri 读取，网络地址直接作为数据源
    public final void setupRetriever() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // If setDataSource throws, the retriever is released and block never runs, so no
        // callback fires.
        try {
            if (!path.startsWith("http:") && !path.startsWith("https:")) {
                retriever.setDataSource(App.getInstance(), Uri.parse(path));
            } else {
                retriever.setDataSource(path, new HashMap<>());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
            return;
        }
        // Ownership passes to block here, and this method does not release the retriever after a
        // successful setup.
        block.invoke(retriever);
    }
}
