/*
 * Shows one web page in a WebView under a title bar whose text and colour come from the intent;
 * the back key and the back button go back through the page history before closing.
 */
package com.vellatec.platform.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellatec.platform.R;

/**
 * Shows a web page: "url", with "title" in a title bar of colour "title_bg" (such as "#393A3E").
 */
public class WebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        String titleBg = getIntent().getStringExtra("title_bg");
        // An absent or empty colour keeps the layout's own background.
        if (!TextUtils.isEmpty(titleBg)) {
            findViewById(R.id.llWebTitle).setBackgroundColor(Color.parseColor(titleBg));
        }
        ((TextView) findViewById(R.id.tvWebTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tvWebBack).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
