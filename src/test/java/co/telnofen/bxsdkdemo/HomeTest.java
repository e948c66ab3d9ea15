/*
 * Starts the tab home and checks its home page. The two-page banner should turn by itself, with
 * its dot indicator following, and wrap back to the first page. Of the list entries, only the one
 * that carries a URL should open MyWeb, with the URL's title.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import co.telnofen.bxsdkdemo.ui.loopviewpager.CircleIndicator;
import co.telnofen.bxsdkdemo.ui.loopviewpager.LoopViewPager;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeFrg;

/** The home page of the tab layout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void bannerTurnsByItselfAndAnEntryWithAUrlOpensMyWeb() {
        MainAty main = Jobs.start(MainAty.class, new Intent());
        View page = Jobs.shown(main, cHomeFrg.class).getView();
        LoopViewPager banner = page.findViewById(R.id.item_viewpager);
        CircleIndicator dots = page.findViewById(R.id.item_indicator);
        // Two dots means two banner pages, and the first is selected before any time passes.
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Moves the main looper's clock three seconds ahead and runs the messages that fall due,
        // so the banner's timed turn fires.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // With two pages, a second turn wraps back to page 0 rather than going on to page 2.
        assertEquals(0, banner.getCurrentItem());

        RecyclerView row = page.findViewById(R.id.recyclerview);
        RecyclerView grid = page.findViewById(R.id.recyclerview2);
        // getChildCount counts only the item views that are laid out, so these counts hold only
        // while every item fits on screen.
        assertEquals(3, row.getChildCount());
        assertEquals(4, grid.getChildCount());
        Jobs.tap(row.getChildAt(1));
        // Row entry 1 is expected to start no screen, while grid entry 0 is expected to start
        // MyWeb.
        assertNull(shadowOf(main).getNextStartedActivity());
        Jobs.tap(grid.getChildAt(0));
        MyWeb web = Jobs.follow(main, MyWeb.class);
        assertEquals("客服", web.getIntent().getStringExtra("title"));
        // The explicit cast picks the WebView overload of shadowOf, since the generic findViewById
        // result alone would not choose one.
        assertEquals("https://example.com/service", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView22)).getLastLoadedUrl());
    }
}
