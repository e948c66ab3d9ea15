/*
 * Shows one web page of the side-slip template in a WebView under a title bar that is set up from
 * configuration. initView reads sideslip_model.json and picks the "main" entry at the shared
 * Constant.index. onActivityCreated then sizes and colours the title bar from that entry, starts
 * loading its web_url, applies the WebView settings and installs a client that tracks whether
 * loading succeeded. The loading tip moves between loading, error and finish as the client
 * callbacks arrive, and its reload action retries the last failing URL. Starting a load also
 * stores this WebView in the matching static slot on Constant.
 */
package co.telnofen.bxsdkdemo.ui.start.model_sideslip;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.base.NetWorkUtils;
import co.telnofen.bxsdkdemo.ui.commonwidget.LoadingDataTip;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: 侧滑样式中的 WebViewFragment
 */

public class c6Frg extends BaseFragment implements LoadingDataTip.onReloadListener {

    @ViewInject(R.id.loadedTip)
    LoadingDataTip loadedTip;
    private String url;
    private Map<String, String> map_data;
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.relay_cehua)
    RelativeLayout relay_cehua;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    @ViewInject(R.id.in_tv_title)
    TextView in_tv_title;
    /**
     * Holds the URL that reload retries. It is set when there is no network at start, or when the
     * client reports an error.
     */
    private String mFailingUrl = "";//存储访问失败的url
    /**
     * Cleared by onReceivedError and set again only by reload. After one error, onPageFinished
     * keeps the WebView hidden until the user retries.
     */
    private boolean isLoadOK = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.cfrg_1;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        String json = StringUtils.getJson("sideslip_model.json", getActivity());
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(json);
        ArrayList<Map<String, String>> list_main = JSONUtils.parseKeyAndValueToMapList(map.get("main"));
        // Constant.index chooses which menu entry this fragment shows, so it must be below
        // list_main's size or get throws. map_data has to be set here because titleBarIsCover
        // reads it from onActivityCreated.
        map_data = list_main.get(Constant.index);
    }

    @Override
    public void requestDatas() {
        super.requestDatas();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void webViewSet() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);          //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(false);   //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // From KitKat on, images load automatically; on older releases automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // The app cache uses the app-private "cache" directory and is capped at 1024 * 1024 * 5 =
        // 5,242,880 bytes.
        String cacheDirPath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // 设置 Application Caches 缓存路径
        webSettings.setAppCachePath(cacheDirPath);
        // 设置 Application Caches 缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        webSettings.setDomStorageEnabled(true);
        //在Android 5.0上webview默认不允许加载Http与Https混合内容，这里保持不允许
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

    }

    public void titleBarIsCover() {
        relay_cehua.setVisibility(View.VISIBLE);

        url = map_data.get("web_url");
        in_tv_title.setText(map_data.get("text"));

        // With no network the page is not loaded at all. mFailingUrl is set to the configured URL
        // so that reload can start the first load later.
        if (NetWorkUtils.isNetConnected(getContext())) {
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);//网页加载中
            setWebView();
            webView.loadUrl(url);
        } else {
            mFailingUrl = url;
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);//网页加载失败
        }
        //若是页面遮盖的webview 则不需要为标题栏留位置了
        //若标题栏遮盖了webview 就需要为标题栏留位置了
        int re_h = Integer.parseInt(map_data.get("web_t_h"));
        int re_h2 = Integer.parseInt(map_data.get("webcover_t_h"));
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // The WebView's top margin is the title bar height minus the part the page covers, with a
        // floor of zero. Example: web_t_h 120 and webcover_t_h 40 give a margin of 80 scaled
        // units; webcover_t_h 150 would give -30, so 0 is used.
        if (re_h - re_h2 < 0) {
            lp2.topMargin = AutoUtils.getPercentHeightSize(0);
        } else {
            lp2.topMargin = AutoUtils.getPercentHeightSize(re_h - re_h2);
        }

        RelativeLayout.LayoutParams lay_param = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        // The bar height is web_t_h scaled to the screen height, and the text size is
        // web_text_size scaled to the screen width and applied in pixels. Each of these JSON
        // values must be present and parseable, or parseInt or parseColor throws.
        lay_param.height = AutoUtils.getPercentHeightSize(re_h);
        relay_01.setLayoutParams(lay_param);
        relay_01.setBackgroundColor(Color.parseColor(map_data.get("web_tex_bg")));
        in_tv_title.setTextColor(Color.parseColor(map_data.get("web_text_color")));
        in_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map_data.get("web_text_size"))));
    }

    /**
     * 关联对应的webview
     */
    public void setWebView() {
        // Indices 0 to 8 store this WebView in webView1 to webView9; any other index leaves every
        // slot unchanged.
        switch (Constant.index) {
            case 0:
                Constant.webView1 = webView;
                break;
            case 1:
                Constant.webView2 = webView;
                break;
            case 2:
                Constant.webView3 = webView;
                break;
            case 3:
                Constant.webView4 = webView;
                break;
            case 4:
                Constant.webView5 = webView;
                break;
            case 5:
                Constant.webView6 = webView;
                break;
            case 6:
                Constant.webView7 = webView;
                break;
            case 7:
                Constant.webView8 = webView;
                break;
            case 8:
                Constant.webView9 = webView;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titleBarIsCover needs map_data from initView and starts the first load. webViewSet then
        // applies the settings, and the client below handles the callbacks that follow.
        titleBarIsCover();
        webViewSet();
        loadedTip.setOnReloadListener(this);
        //打开左侧侧滑栏
        relay_cehua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be Main2Aty, or this cast throws.
                Main2Aty mainAty = (Main2Aty) getActivity();
                mainAty.openDraw();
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
                // The WebView is hidden and the tip shows an error. isLoadOK stays false, so the
                // finish callback that follows does not show the WebView again.
                isLoadOK = false;
                mFailingUrl = failingUrl;
                webView.setVisibility(View.GONE);
                loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);//网页加载失败
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isLoadOK) {
                    webView.setVisibility(View.VISIBLE);
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);//网页加载完成
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("uuuuuuuuuu" + url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有应用能打开该链接，停留在当前网页
                    }
                } else if (url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有应用能打开该链接，停留在当前网页
                    }
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }
        });

    }

    @Override
    public void reload() {
        // A retry happens only when there is a network; otherwise a toast appears and nothing
        // changes. Resetting isLoadOK lets the next onPageFinished show the WebView again.
        if (!NetWorkUtils.isNetConnected(getContext())) {
            showShortToast("网络异常");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            isLoadOK = true;
            webView.loadUrl(mFailingUrl);
            webView.setVisibility(View.VISIBLE);
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);//网页加载中
        }
    }
}
