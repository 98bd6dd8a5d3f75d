/*
 * Adds a horizontal ProgressBar as a child of the WebView and keeps it in step with page loading.
 * The overridden setWebChromeClient installs a wrapper that updates the bar. The wrapper then
 * passes progress, title and icon calls on to the caller's client when that client is non-null.
 * The constructor installs an empty client, so the bar works even when no client is ever set.
 */
package com.velvinia.vioce.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top while a page loads. A chrome client set by the
 * caller still gets the progress and title calls.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 3 dp in pixels, truncated: density 2.75 gives 8 px.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView's own LayoutParams with x and y of 0 pin the bar to the top-left.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                if (client != null) client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only these three callbacks reach the caller's client, since the wrapper
                // overrides nothing else.
                if (client != null) client.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (client != null) client.onReceivedIcon(view, icon);
            }
        });
    }
}
