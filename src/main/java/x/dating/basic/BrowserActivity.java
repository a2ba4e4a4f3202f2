/*
 * Opens a web page inside the app. The title extra sets the bar title, and the URL extra is
 * resolved against the API base URL and loaded. Back steps through the page history before it
 * leaves the screen.
 */
package x.dating.basic;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import okhttp3.HttpUrl;

import x.dating.api.XClient;
import x.dating.lib.app.XActivity;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;

/**
 * Shows "extra_target_url" (a path is taken relative to the API base URL) under "extra_page_title".
 */
@XLyt(lyt = "atty_browser")
public class BrowserActivity extends XActivity {

    @XView
    private WebView mWebView;

    @Override
    protected void initTopBar() {
        String title = getIntent().getStringExtra("extra_page_title");
        if (!TextUtils.isEmpty(title)) setCenterTitle(title);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("extra_target_url");
        if (TextUtils.isEmpty(url)) return;
        // resolve keeps a full URL as it is and joins a path onto the base URL. It returns null
        // for a link it cannot parse, and then the raw string is loaded.
        HttpUrl target = XClient.builder.build().baseUrl().resolve(url);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(target == null ? url : target.toString());
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }
}
