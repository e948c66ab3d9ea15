/*
 * Covers Main2Aty, the drawer home. This includes its header, which leads to sign-in or to the
 * account screen, its menu, which swaps pages, and its back handling. It also covers the drawer's
 * own home page, the c6Frg web page and the cLeftAty menu screen. Robolectric draws no frames, so
 * settle steps the drawer's slide by hand.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.commonwidget.LoadingDataTip;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeSlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunitySlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.c6Frg;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.cLeftAty;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;

/** The side-drawer home, its home page, its web page and the menu screen. */
@RunWith(RobolectricTestRunner.class)
public class SideTest {

    /** Runs the drawer's slide to its end, as the frames that draw it would. */
    static void settle(View drawer) {
        // 60 frames of 16 ms each come to about one second. Each computeScroll call moves the
        // drawer's scroller on, as a draw pass would.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void drawerHomeHeaderMenuAndBack() {
        ActivityController<Main2Aty> controller = Jobs.controller(Main2Aty.class, new Intent());
        Main2Aty main = controller.get();
        // The header is tv_name's parent. Signed out, tapping it should open LoginAty. Signed in,
        // it should open SetAty.
        View header = (View) main.tv_name.getParent();
        assertEquals("请先登录", main.tv_name.getText().toString());
        Jobs.tap(header);
        Jobs.follow(main, LoginAty.class);
        Jobs.signIn("小明");
        // Main2Aty is expected to read the name again on resume.
        controller.pause().resume();
        assertEquals("小明", main.tv_name.getText().toString());
        Jobs.tap(header);
        Jobs.follow(main, SetAty.class);

        Jobs.tap(main.recyclerview.getChildAt(1));
        assertNotNull(Jobs.shown(main, CommunitySlipFrg.class));
        Jobs.tap(main.recyclerview.getChildAt(2));
        c6Frg web = Jobs.shown(main, c6Frg.class);
        WebView webView = web.getView().findViewById(R.id.webView);
        // Two history entries make canGoBack true, so the first back press goes back inside the
        // web view.
        shadowOf(webView).pushEntryToHistory("https://example.com/news");
        shadowOf(webView).pushEntryToHistory("https://example.com/news/2");
        main.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // Only one entry is left, so back no longer goes to the web view. This press should show
        // the exit toast, and the next one should finish the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerHomePageShowsItsTitleBarBannersAndIconsAndOpensTheDrawer() {
        Main2Aty main = Jobs.start(Main2Aty.class, new Intent());
        View page = Jobs.shown(main, cHomeSlipFrg.class).getView();
        assertEquals("首页", ((TextView) page.findViewById(R.id.in_tv_title)).getText().toString());
        assertEquals(0xFF1976D2, ((ColorDrawable) page.findViewById(R.id.relay_01).getBackground()).getColor());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.item_indicator)).getChildCount());
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.recyclerview2)).getChildCount());
        // relay_cehua should open the drawer. Tapping menu row 0 should close it again.
        Jobs.tap(page.findViewById(R.id.relay_cehua));
        settle(main.draw);
        assertTrue(main.draw.isDrawerOpen(Gravity.LEFT));
        Jobs.tap(main.recyclerview.getChildAt(0));
        settle(main.draw);
        assertFalse(main.draw.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void drawerWebPageLoadsKeepsItsWebViewFollowsLinksAndRetries() {
        Main2Aty main = Jobs.start(Main2Aty.class, new Intent());
        Jobs.tap(main.recyclerview.getChildAt(2));
        View page = Jobs.shown(main, c6Frg.class).getView();
        assertEquals("资讯", ((TextView) page.findViewById(R.id.in_tv_title)).getText().toString());
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
        // The page's WebView is also held in Constant.webView3.
        assertSame(webView, Constant.webView3);

        // Activities are not checked yet, so the tel: intent is simply recorded as started.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086");
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
        // From here on, starting an intent that no activity handles throws. The client must still
        // return true, so the missing app does not surface as an exception.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // An https link should load in the same web view.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/news/2");
        assertEquals("https://example.com/news/2", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "no host", "https://example.com/news/2");
        LoadingDataTip tip = page.findViewById(R.id.loadedTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Loading about:blank first means the next check can only pass if the retry really reloads
        // the failed URL.
        webView.loadUrl("about:blank");
        // Child 1 of the tip is its retry view.
        Jobs.tap(tip.getChildAt(1));
        assertEquals("https://example.com/news/2", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void menuScreenHeaderRowsAndClose() {
        Jobs.signIn("小红");
        cLeftAty menu = Jobs.start(cLeftAty.class, new Intent());
        assertEquals("小红", menu.tv_name.getText().toString());
        // Tapping row 3 should store 3 in Constant.index and close the menu.
        Jobs.tap(menu.recyclerview.getChildAt(3));
        assertEquals(3, Constant.index);
        assertTrue(menu.isFinishing());
        cLeftAty again = Jobs.start(cLeftAty.class, new Intent());
        // Tapping relayTop should also close the menu.
        Jobs.tap(again.relayTop);
        assertTrue(again.isFinishing());
    }
}
