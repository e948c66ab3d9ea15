/*
 * Shows a web page with a configurable title bar and a loading/error tip. initView reads the url,
 * optional title, bar sizes and colors from intent extras. onCreate styles the bar with initL,
 * configures the WebView, and then either loads the url or shows the error tip when offline. The
 * isLoadOK flag and mFailingUrl are shared by the WebView callbacks and reload: an error clears
 * the flag so that later progress and finish callbacks leave the error tip up, and reload sets the
 * flag again and retries the failed address. The back key walks the WebView history before
 * leaving.
 */
package co.telnofen.bxsdkdemo.ui.start;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.NetWorkUtils;
import co.telnofen.bxsdkdemo.ui.commonwidget.LoadingDataTip;

import com.zhy.autolayout.utils.AutoUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 普通网页界面
 */
public class MyWeb extends BaseActivity implements LoadingDataTip.onReloadListener {

    @ViewInject(R.id.webView22)
    WebView webView;
    @ViewInject(R.id.relay_title)
    RelativeLayout relay_01;
    @ViewInject(R.id.relay_top)
    RelativeLayout relay_top;
    @ViewInject(R.id.in_tv_title)
    TextView in_tv_title;
    @ViewInject(R.id.loadedTip)
    LoadingDataTip loadedTip;

    private String url, title;
    private int webcover_h, webtitle_h, text_size;
    private String text_color, text_bg;

    /**
     * Address that reload retries: the original url when the first load is skipped, or the url
     * reported by onReceivedError.
     */
    private String mFailingUrl = "";
    /**
     * Cleared by onReceivedError so that progress and page-finished callbacks do not replace the
     * error tip; it is set back to true only in reload.
     */
    private boolean isLoadOK = true;

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        // These three extras arrive as strings and must hold decimal integers; a missing or
        // non-numeric value makes parseInt throw NumberFormatException.
        webcover_h = Integer.parseInt(getIntent().getStringExtra("webcover_h"));
        webtitle_h = Integer.parseInt(getIntent().getStringExtra("webtitle_h"));
        text_size = Integer.parseInt(getIntent().getStringExtra("text_size"));
        // Both color strings are passed to Color.parseColor in initL.
        text_color = getIntent().getStringExtra("text_color");
        text_bg = getIntent().getStringExtra("text_bg");
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_web2;
    }

    //布局渲染(标题栏)
    public void initL() {
        //标题栏高度
        RelativeLayout.LayoutParams paramsImag = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        paramsImag.height = AutoUtils.getPercentHeightSize(webtitle_h);
        paramsImag.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        relay_01.setLayoutParams(paramsImag);
        //返回键距离顶部
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relay_top.getLayoutParams();
        // Keeps the back button's top margin at max(0, webtitle_h - webcover_h) in design units.
        // For example, a 128 bar with a 40 cover gives 88, while a 40 bar with a 128 cover gives 0
        // instead of a negative margin.
        if (webtitle_h - webcover_h < 0) {
            lp.topMargin = AutoUtils.getPercentHeightSize(0);
        } else {
            lp.topMargin = AutoUtils.getPercentHeightSize(webtitle_h - webcover_h);
        }
        //标题大小
        in_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(text_size));
        //标题颜色
        in_tv_title.setTextColor(Color.parseColor(text_color));
        //标题背景颜色
        relay_01.setBackgroundColor(Color.parseColor(text_bg));
    }

    //事件绑定
    @Event(value = {R.id.relay_cehua, 2131427460})
    private void Click(View view) {
        // Only relay_cehua is handled, and it closes the page; any other bound id matches no case
        // and does nothing.
        switch (view.getId()) {
            case R.id.relay_cehua:
                this.finish();
                break;
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initL reads the injected views and the values stored by initView, so both must be in
        // place before this call.
        initL();
        /**有标题时直接显示，否则在页面加载完成后使用网页的标题*/
        if (!TextUtils.isEmpty(title)) {
            in_tv_title.setText(title);
        }
        //webView设置
        webViewSet();
        loadedTip.setOnReloadListener(this);
        // After initView the url always contains "http", so this branch in practice turns on the
        // network check.
        if (!NetWorkUtils.isNetConnected(this) || !url.contains("http")) {
            // Storing the url lets reload retry it once the network is back.
            mFailingUrl = url;
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
        } else {
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            webView.loadUrl(url);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the loading tip as soon as progress reaches 85, without waiting for
                // onPageFinished, unless an error has already been reported.
                if (newProgress >= 85 && isLoadOK) {
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The WebView is hidden so that only the error tip shows, and its reload action
                // can retry failingUrl.
                isLoadOK = false;
                mFailingUrl = failingUrl;
                webView.setVisibility(View.GONE);
                loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
            }

            // 防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("ooooo" + url);
                // http and https links load inside this WebView, and the return true below stops
                // the WebView from also handling them. Any other scheme is handed to an
                // ACTION_VIEW intent for another app.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    try {
                        // When no installed app can handle the intent, the exception is caught and
                        // the current page stays.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // 没有应用能打开该链接，停留在当前网页
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After an error this callback changes nothing, so the error tip and hidden
                // WebView stay. Otherwise the page's own title is used when no title extra was
                // given.
                if (isLoadOK) {
                    if (TextUtils.isEmpty(title)) {
                        in_tv_title.setText(view.getTitle());
                    }
                    webView.setVisibility(View.VISIBLE);
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);
                }
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    //Web设置
    private void webViewSet() {
        WebSettings webSettings = webView.getSettings();
        // 设置WebView是否支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置是否允许JavaScript脚本自动打开弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置WebView是否应该支持使用其屏幕缩放控件和手势缩放。
        webSettings.setSupportZoom(false);
        // 设置WebView是否应该使用其内置缩放机制。
        webSettings.setBuiltInZoomControls(false);
        // 是否启用应用缓存
        webSettings.setAppCacheEnabled(false);
        // 配置本地WebView缓存策略：不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置WebView是否以概览模式加载页面，即缩小内容以适合屏幕宽度。
        webSettings.setLoadWithOverviewMode(true);
        //启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //启用或禁用 WebView 内的文件访问
        webSettings.setAllowFileAccess(true);
        // Images load automatically from KitKat on and are not loaded automatically below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //https页面中不加载http内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * 加载失败重新加载
     */
    @Override
    public void reload() {
        //判断网络连接情况
        if (!NetWorkUtils.isNetConnected(this)) {
            // When offline, reload only shows a toast, and the error tip stays in place.
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(url)) {
                // Resetting the flag before loading lets the retry's progress and finish callbacks
                // hide the tip again.
                isLoadOK = true;
                // Loads mFailingUrl rather than url, so the retry targets the last failed address,
                // which may be a link followed inside the page.
                webView.loadUrl(mFailingUrl);
                webView.setVisibility(View.VISIBLE);
                loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            }
        }
    }

    //监听用户键盘按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView history first; only when there is no earlier page
            // does the default key handling run.
            if (webView.canGoBack()) {
                webView.goBack();// 返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
