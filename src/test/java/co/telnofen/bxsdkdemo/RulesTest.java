/*
 * Pins down rules that the screen tests rest on. JSONUtils should turn JSON into string maps and
 * leave nested arrays as text. The tabbed and drawer pages should work out bottom padding and
 * web-view top margins from cover heights, clamped at zero. Main2Aty.addFrg should pick a page by
 * its web URL and reuse the page of an index. Where the UI offers no handle, the tests reach into
 * private fields or add fragments themselves.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.zhy.autolayout.utils.AutoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeSlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2.cHomeModel2DetailsFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunitySlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.c6Frg;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void jsonKeepsNestedListsAsTextAndGivesNothingForEmptyOrBrokenText() {
        // Every value comes back as a string, numbers included ("90"), and the nested array comes
        // back as its JSON text, to be parsed again by parseKeyAndValueToMapList.
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap("{\"h\":90,\"list\":[{\"text\":\"a\",\"list\":[{\"n\":1}]}]}");
        assertEquals("90", map.get("h"));
        List<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
        assertEquals("a", list.get(0).get("text"));
        assertEquals("1", JSONUtils.parseKeyAndValueToMapList(list.get(0).get("list")).get(0).get("n"));
        // Empty, null, a cut-off object and a cut-off array should each give an empty collection,
        // not an exception.
        assertTrue(JSONUtils.parseKeyAndValueToMap("").isEmpty());
        assertTrue(JSONUtils.parseKeyAndValueToMapList(null).isEmpty());
        assertTrue(JSONUtils.parseKeyAndValueToMap("{\"h\":").isEmpty());
        assertTrue(JSONUtils.parseKeyAndValueToMapList("[{\"a\":1},").isEmpty());
    }

    @Test
    public void homePagePadsByTheUncoveredBarOrTheWholeBar() throws Exception {
        MainAty main = Jobs.start(MainAty.class, new Intent());
        cHomeFrg home = Jobs.shown(main, cHomeFrg.class);
        View refresh = home.getView().findViewById(R.id.swipeRefreshLayout);
        // The starting config is expected to give 110 for the bottom bar and 10 for its covered
        // part, so the padding is the 100 left uncovered, scaled by AutoUtils to the screen
        // height.
        assertEquals(AutoUtils.getPercentHeightSize(110 - 10), refresh.getPaddingBottom());
        // list_main is private, so the test reaches it by reflection to change the config in
        // place.
        Field field = cHomeFrg.class.getDeclaredField("list_main");
        field.setAccessible(true);
        ((List<Map<String, String>>) field.get(home)).get(0).put("webcover_b_h", "150");
        // initTop is run again so the padding is worked out anew. A cover of 150 is taller than
        // the 110 bar, so the padding should be the whole bar, not 110 - 150.
        home.initTop();
        assertEquals(AutoUtils.getPercentHeightSize(110), refresh.getPaddingBottom());
    }

    @Test
    public void tabbedWebPageOffsetsClampAtZero() {
        MainAty main = Jobs.start(MainAty.class, new Intent());
        String[] keys = {"web_url", "webcover_t_h", "webcover_b_h"};
        // The 170 sets the top area. The covered page (top 200, bottom 150) should get 0 for both
        // values. The open page (top 20, bottom 10) should get a margin of 170 - 20 = 150 and a
        // padding of 110 - 10 = 100.
        Fragment covered = cHomeModel2DetailsFrg.getInstance(keys, new String[] {"https://example.com/top", "200", "150"}, 170);
        Fragment open = cHomeModel2DetailsFrg.getInstance(keys, new String[] {"https://example.com/top", "20", "10"}, 170);
        // commitNow creates the fragments' views at once, so they can be read without idling the
        // looper.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fralay_content, covered).add(R.id.fralay_content, open).commitNow();
        assertEquals(0, topMargin(covered.getView().findViewById(R.id.webView)));
        assertEquals(0, covered.getView().getPaddingBottom());
        assertEquals(AutoUtils.getPercentHeightSize(150), topMargin(open.getView().findViewById(R.id.webView)));
        assertEquals(AutoUtils.getPercentHeightSize(100), open.getView().getPaddingBottom());
    }

    /**
     * Throws ClassCastException if the view's parent is not a RelativeLayout.
     */
    static int topMargin(View view) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Test
    public void drawerWebPageTopMarginClampsAtZero() {
        Main2Aty main = Jobs.start(Main2Aty.class, new Intent());
        // Menu row 2 is expected to give a top margin of 90. Row 3's page should clamp to 0.
        Jobs.tap(main.recyclerview.getChildAt(2));
        assertEquals(AutoUtils.getPercentHeightSize(90), topMargin(Jobs.shown(main, c6Frg.class).getView().findViewById(R.id.webView)));
        Jobs.tap(main.recyclerview.getChildAt(3));
        assertEquals(0, topMargin(Jobs.shown(main, c6Frg.class).getView().findViewById(R.id.webView)));
    }

    /**
     * addFrg takes a web URL and an index. "page_model_3" should show CommunitySlipFrg. A URL or
     * an empty string should show a c6Frg tagged with its class name plus the index. Calling again
     * with the same index should show that same instance and hide the others.
     */
    @Test
    public void drawerHomeChoosesThePageByWebUrlAndReusesThePageOfAnIndex() {
        Main2Aty main = Jobs.start(Main2Aty.class, new Intent());
        cHomeSlipFrg home = Jobs.shown(main, cHomeSlipFrg.class);
        main.addFrg("page_model_3", "1");
        Jobs.idle();
        assertTrue(Jobs.shown(main, CommunitySlipFrg.class) != null);
        // Constant.index is set to the index passed to addFrg, the state that a menu tap leaves
        // (see menuScreenHeaderRowsAndClose).
        Constant.index = 2;
        main.addFrg("https://example.com/news", "2");
        Jobs.idle();
        c6Frg news = Jobs.shown(main, c6Frg.class);
        assertEquals(c6Frg.class.getName() + "2", news.getTag());
        Constant.index = 3;
        main.addFrg("", "3");
        Jobs.idle();
        c6Frg help = Jobs.shown(main, c6Frg.class);
        assertEquals(c6Frg.class.getName() + "3", help.getTag());
        // Indexes 2 and 3 get separate c6Frg instances, even though both are of the same class.
        assertNotSame(news, help);
        main.addFrg("https://example.com/news", "2");
        Jobs.idle();
        assertSame(news, Jobs.shown(main, c6Frg.class));
        assertTrue(help.isHidden());
        // "page_model" brings back the home page that was there at start, not a new one.
        main.addFrg("page_model", "0");
        Jobs.idle();
        assertSame(home, Jobs.shown(main, cHomeSlipFrg.class));
    }
}
