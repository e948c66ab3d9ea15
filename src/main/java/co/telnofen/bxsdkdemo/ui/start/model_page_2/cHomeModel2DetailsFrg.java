package co.telnofen.bxsdkdemo.ui.start.model_page_2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.NetWorkUtils;
import co.telnofen.bxsdkdemo.ui.commonwidget.LoadingDataTip;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class cHomeModel2DetailsFrg extends BaseFragment implements LoadingDataTip.onReloadListener {

    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.loadedTip)
    LoadingDataTip loadedTip;

    /**
     * Parallel arrays from the arguments, where strKey[i] pairs with strValue[i]; initView walks
     * strKey.length, so strValue must be at least that long.
     */
    private String[] strKey;
    private String[] strValue;
    /**
     * Taken from the arguments; initTop subtracts webcover_t_h from it to get the WebView's top
     * margin.
     */
    private int h;
    private String url;
    private Map<String, String> map;
    /**
     * Address used by reload(); it is set to url only when the first load is skipped for lack of
     * network.
     */
    private String mFailingUrl = "";
    /**
     * Gates onPageStarted: while true, the start of any page reveals the WebView and ends the
     * loading tip.
     */
    private boolean isLoadOK = true;
    @ViewInject(R.id.linlay_top)
    LinearLayout linlay_top;
    /**
     * Read from page_model1.json; initTop subtracts webcover_b_h from it to get the bottom
     * padding.
     */
    private int bottom_h;

    /**
     * Packs the arrays and h into the argument Bundle, which Android keeps when it recreates the
     * fragment; initView reads them back under the same keys.
     */
    public static cHomeModel2DetailsFrg getInstance(String[] strKey, String[] strValue,int h) {
        cHomeModel2DetailsFrg detalisFrg = new cHomeModel2DetailsFrg();
        Bundle bundle = new Bundle();
        bundle.putStringArray("strKey", strKey);
        bundle.putStringArray("strValue", strValue);
        bundle.putInt("h", h);
        detalisFrg.setArguments(bundle);
        return detalisFrg;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode2_detalis;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        map = new HashMap<>();
        h = getArguments().getInt("h");
        strKey = getArguments().getStringArray("strKey");
        strValue = getArguments().getStringArray("strValue");
        // Rebuilds the map pair by pair; a key repeated in strKey would keep its last value.
        for (int i = 0; i < strKey.length; i++) {
            map.put(strKey[i], strValue[i]);
        }
        url = map.get("web_url");
        // page_model1.json must hold a numeric bottom_h, because parseInt throws on a missing or
        // non-numeric value.
        String s =StringUtils.getJson("page_model1.json",getActivity());
        Map<String, String> map2 = JSONUtils.parseKeyAndValueToMap(s);
        bottom_h = Integer.parseInt(map2.get("bottom_h"));
    }


    public void initTop() {
        int coverTop = Integer.parseInt(map.get("webcover_t_h"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Negative differences clamp to zero. With h 200 and webcover_t_h 250 the margin is 0, and
        // with webcover_t_h 50 it is the scaled size of 150.
        if((h - coverTop)<0){
            lp.topMargin = AutoUtils.getPercentHeightSize(0);
        }else {
            lp.topMargin = AutoUtils.getPercentHeightSize(h-coverTop);
        }

        int coverBottom = Integer.parseInt(map.get("webcover_b_h"));
        // Same clamp for the bottom padding: bottom_h 120 with webcover_b_h 150 gives no padding,
        // and with 100 it gives the scaled size of 20.
        if((bottom_h - coverBottom)<0){
            linlay_top.setPadding(0, 0, 0, 0);
        }else {
            linlay_top.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(bottom_h-coverBottom));
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Settings are applied before the loadUrl below, so the first page already uses them.
        webViewSet();
        initTop();
        // Registered before the error tip can be shown, so a tap on the tip reaches reload().
        loadedTip.setOnReloadListener(this);
        if (!NetWorkUtils.isNetConnected(getContext())) {
            mFailingUrl = url;
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
        } else {
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The tip is marked finished as soon as a page starts, not when it ends loading.
                if (isLoadOK) {
                    webView.setVisibility(View.VISIBLE);
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                LogUtil.e("uuuuuuuuuu" + s);
                if (s.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有应用能打开该链接，停留在当前网页
                    }
                } else if (s.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有应用能打开该链接，停留在当前网页
                    }
                } else {
                    // The map's *_jump entries travel under shorter keys (webcover_h, webtitle_h,
                    // text_size, text_color, text_bg), together with the link and the current page
                    // title.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", s);
                    bundle.putString("title", webView.getTitle());
                    bundle.putString("webcover_h", map.get("webcover_jump_h"));
                    bundle.putString("webtitle_h", map.get("webtitle_jump_h"));
                    bundle.putString("text_size", map.get("text_size_jump"));
                    bundle.putString("text_color", map.get("text_color_jump"));
                    bundle.putString("text_bg", map.get("text_bg_jump"));
                    startActivity(MyWeb.class, bundle);
                }
                return true;
            }
        });
    }


    /**
     * 设置webView属性
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void webViewSet() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        // Images load automatically from KitKat on; below it they are switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // The app cache lives in the app-private directory named cache and is capped at
        // 1024*1024*5 = 5,242,880 bytes.
        String cacheDirPath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebSettings.setAppCachePath(cacheDirPath);
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        mWebSettings.setDomStorageEnabled(true);
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    @Override
    public void reload() {
        // Without network only a toast is shown, and the tip is left as it is.
        if (!NetWorkUtils.isNetConnected(getContext())) {
            showShortToast("网络异常");
        } else {
            // The check is on url, but the page loaded is mFailingUrl, the address saved when the
            // first load was skipped.
            if (!TextUtils.isEmpty(url)) {
                isLoadOK = true;
                webView.loadUrl(mFailingUrl);
                webView.setVisibility(View.VISIBLE);
                loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            }
        }
    }
}
