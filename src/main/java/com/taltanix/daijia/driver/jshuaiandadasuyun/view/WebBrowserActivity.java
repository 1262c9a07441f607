/*
 * Shows a title and a web page taken from the title and url extras. The static page method builds
 * such an intent for a server page named by one path segment, with the logged-in driver's token
 * added as the employToken query parameter.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 网页界面，extras：title、url
 */
public class WebBrowserActivity extends BaseActivity {
    /** 后台给司机看的网页（我的账户、更多里没有界面的各项） */
    public static final String PAGE_URL = "http://web.example/driver/page/";

    /** 打开后台的网页 name，带上司机的 token */
    public static Intent page(Context context, String title, String name) {
        // For example, name account gives PAGE_URL, then account, then ?employToken= and the
        // token. The name is appended as given, and DriverApp must already hold driver info when
        // this is called.
        return new Intent(context, WebBrowserActivity.class).putExtra("title", title)
                .putExtra("url", PAGE_URL + name + "?employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Setting a plain WebViewClient makes links inside the page load in this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
