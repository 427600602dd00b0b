/*
 * Shows a title and a WebView. JavaScript is enabled, and a plain WebViewClient keeps navigation
 * from links inside the view instead of handing it to another app.
 */
package com.my.app.ui.activity.h5;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.my.app.R;

/**
 * A web page inside the app: extra "_TITLE" is its title, extra "_URL" the page.
 */
public class H5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        ((TextView) findViewById(R.id.tv_h5_title)).setText(getIntent().getStringExtra("_TITLE"));
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("_URL");
        // Without a _URL extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
