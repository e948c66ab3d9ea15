/*
 * Exercises MyWeb, started from an intent built by myWeb, together with the tabbed web pages of
 * cHomeModel2Frg and their link handling. network swaps Robolectric's active network so a test can
 * go offline and then restore the previous state. Shadow web views only record the URLs they load
 * and their history. Nothing really loads, so the tests call the WebViewClient and WebChromeClient
 * callbacks by hand.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import co.telnofen.bxsdkdemo.ui.commonwidget.LoadingDataTip;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.start.model_page_2.cHomeModel2Frg;

/** MyWeb, the tabbed web pages and the drawer's web page. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Builds the extras MyWeb reads: url, cover and title-bar heights, text size, text colour and
     * title background. A null title leaves the title extra off.
     */
    static Intent myWeb(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWeb.class).putExtra("url", url)
                .putExtra("webcover_h", "0").putExtra("webtitle_h", "90").putExtra("text_size", "34")
                .putExtra("text_color", "#FFFFFF").putExtra("text_bg", "#388E3C");
        return title == null ? intent : intent.putExtra("title", title);
    }

    /** Sets the active network (null: none) and gives the one before. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        // A null info leaves no active network.
        shadowOf(manager).setActiveNetworkInfo(info);
        // Returning the previous network lets the test restore it later with network(online).
        return before;
    }

    @Test
    public void myWebShowsItsTitleBarLoadsThePageGoesBackAndCloses() {
        MyWeb web = Jobs.start(MyWeb.class, myWeb("example.com/events", "活动"));
        WebView webView = web.findViewById(R.id.webView22);
        assertEquals("http://example.com/events", shadowOf(webView).getLastLoadedUrl());
        assertEquals("活动", ((TextView) web.findViewById(R.id.in_tv_title)).getText().toString());
        // The title bar's background should take its colour from the text_bg extra.
        assertEquals(0xFF388E3C, ((ColorDrawable) web.findViewById(R.id.relay_title).getBackground()).getColor());

        shadowOf(webView).pushEntryToHistory("http://example.com/events");
        shadowOf(webView).pushEntryToHistory("http://example.com/events/2");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // After a load error, even a progress of 100 should leave the retry view showing.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "no host", "http://example.com/events/2");
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, ((LoadingDataTip) web.findViewById(R.id.loadedTip)).getChildAt(1).getVisibility());
        // relay_cehua should close MyWeb.
        Jobs.tap(web.findViewById(R.id.relay_cehua));
        assertTrue(web.isFinishing());
    }

    @Test
    public void withoutATitleMyWebShowsThePageTitle() {
        MyWeb web = Jobs.start(MyWeb.class, myWeb("https://example.com/news", null));
        WebView webView = web.findViewById(R.id.webView22);
        shadowOf(webView).pushEntryToHistory("https://example.com/news");
        // When no title extra is given, finishing the page should put the web view's own title in
        // the title bar.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/news");
        assertEquals(webView.getTitle(), ((TextView) web.findViewById(R.id.in_tv_title)).getText().toString());
    }

    @Test
    public void withoutNetworkMyWebShowsTheErrorTipAndRetries() {
        // The network is taken away before start. The tip should show and nothing should load.
        NetworkInfo online = network(null);
        MyWeb web = Jobs.start(MyWeb.class, myWeb("example.com/events", "活动"));
        WebView webView = web.findViewById(R.id.webView22);
        LoadingDataTip tip = web.findViewById(R.id.loadedTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());
        View retry = tip.getChildAt(1);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Still offline, so a retry should only toast the network error.
        Jobs.tap(retry);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        network(online);
        // With the network back, a retry should load the page and hide the retry view.
        Jobs.tap(retry);
        assertEquals("http://example.com/events", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void tabbedWebPagesLoadTheirPagesAndHandTheirLinksOn() {
        MainAty main = Jobs.start(MainAty.class, new Intent());
        // Tab 1 should show cHomeModel2Frg. Each of its detail pages should load its own URL.
        Jobs.tap(((ViewGroup) main.findViewById(R.id.linlay_tab)).getChildAt(1));
        cHomeModel2Frg page = Jobs.shown(main, cHomeModel2Frg.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.tl_7)).getChildAt(0);
        assertEquals("本地", ((TextView) tabs.getChildAt(1)).getText().toString());
        List<Fragment> details = page.getChildFragmentManager().getFragments();
        assertEquals("https://example.com/top", loaded(details.get(0)));
        assertEquals("https://example.com/local", loaded(details.get(1)));
        Jobs.tap(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.vp)).getCurrentItem());

        WebView webView = details.get(1).getView().findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A tel: link should be handed to the system as ACTION_VIEW, and the client should report
        // it as handled.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " tel:10086", call.getAction() + " " + call.getDataString());
        // A non-web scheme is also handed on to the system.
        client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp");
        assertEquals("alipays://platformapi/startapp", shadowOf(main).getNextStartedActivity().getDataString());
        // Once activities are checked, the client should still return true for a scheme that no
        // activity handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp"));
        // A web link should open MyWeb with that URL and the page's text_bg, and should not load
        // in place.
        client.shouldOverrideUrlLoading(webView, "https://example.com/local/2");
        MyWeb web = Jobs.follow(main, MyWeb.class);
        assertEquals("https://example.com/local/2", web.getIntent().getStringExtra("url"));
        assertEquals("#388E3C", web.getIntent().getStringExtra("text_bg"));

        ImageView spinner = page.getView().findViewById(R.id.img_r);
        // press does not idle the looper, so the animation can be checked before anything runs.
        Jobs.press(spinner);
        assertNotNull(spinner.getAnimation());
        // After five seconds of looper time, the spinner's animation should be cleared.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(spinner.getAnimation());
    }

    static String loaded(Fragment page) {
        return shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
