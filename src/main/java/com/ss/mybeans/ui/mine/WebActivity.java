/*
 * Shows a web page in a WebView. The address comes from the launching intent's "url" extra and the
 * starting nav title from its "title" extra. onCreate binds the views and reads the extras, then
 * initWebView configures the settings, installs MyWebViewClient and starts the load. When a page
 * finishes, the client swaps the nav title for the page's own title if that title is non-empty.
 * Both the nav-left button and the back key finish the activity rather than stepping back through
 * page history.
 */
package com.ss.mybeans.ui.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.ss.mybeans.R;
import com.ss.mybeans.base.Base2Activity;

public class WebActivity extends Base2Activity {

    /**
     * Set from the "fromAD" extra, and false when the intent does not carry it.
     */
    private boolean isFromAD;

    TextView mTitleTv;
    WebView  mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        mTitleTv = findViewById(R.id.nav_title);
        mWebView = findViewById(R.id.web_view);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });

        mTitleTv.setText(getIntent().getStringExtra("title"));

        isFromAD = getIntent().getBooleanExtra("fromAD", false);

        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口
        webSettings.setBlockNetworkImage(false);//不阻止加载网络图片
        webSettings.setUseWideViewPort(true);//调整图片至适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // The client is installed before loadUrl so that the first page's finish callback already
        // reaches MyWebViewClient.
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the whole activity on key-down, so earlier pages inside the WebView are
        // not revisited; super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        finish();
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets this WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            if (!StringUtils.isNullOrEmpty(title)) {
                // A page can finish loading after the screen is closing, so the title is only
                // written while the activity is still live.
                if (!isFinishing() && mTitleTv != null) {
                    mTitleTv.setText(title);
                }
            }
        }
    }

}
