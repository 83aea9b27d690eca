/*
 * Shows a test page that embeds a video player in a WebView. After the view is created, it sets
 * the title, enables JavaScript, automatic window opening and the app cache with the default cache
 * mode, then loads an inline iframe snippet. The WebView is destroyed together with the decorator.
 */
package com.kw13.patient.decorators;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.R;

public class VideoTestDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_test;
    }

    @BindView(R.id.web_video)
    WebView webView;
    /**
     * Inline HTML passed to loadData; the iframe fills the WebView at 100% width and height.
     */
    private String videoHtml = "<iframe height=100% width=100% src='http://player.youku.com/embed/XMjg1OTUzNjcwMA==' frameborder=0 'allowfullscreen'></iframe>";

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("视频测试");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The load is posted to the WebView's message queue, so it runs after the current setup
        // pass instead of inside onViewCreated.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadData(videoHtml, "text/html", "utf-8");
            }
        });
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
    }
}
