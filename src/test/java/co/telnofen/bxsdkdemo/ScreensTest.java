/*
 * Covers the tab home's list page, sign-in, the account screen and the crash-report screen.
 * Sign-in state is read through Config.isLogin and set through Jobs.signIn. Jobs.start clears the
 * stored preferences on a test's first start, so each test begins signed out.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import co.telnofen.bxsdkdemo.ui.base.Config;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.start.TestAty;
import co.telnofen.bxsdkdemo.ui.start.model_page_4.cHomeModel5Frg;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;

/** The tabbed lists, sign-in, the account screen and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void tabbedListsOpenMyWebForARowWithAWebUrl() {
        MainAty main = Jobs.start(MainAty.class, new Intent());
        // Tab 3 of linlay_tab should show cHomeModel5Frg.
        Jobs.tap(((ViewGroup) main.findViewById(R.id.linlay_tab)).getChildAt(3));
        cHomeModel5Frg page = Jobs.shown(main, cHomeModel5Frg.class);
        // The tab strip tl_7 holds its tab views inside its first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.tl_7)).getChildAt(0);
        assertEquals("活动", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first child fragment is the list of the first tab.
        Fragment notices = page.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = notices.getView().findViewById(R.id.recyclerview2);
        assertEquals("假期安排", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Row 1 has no web URL, so tapping it is expected to start nothing. Row 0 should open
        // MyWeb with its url and title extras.
        Jobs.tap(rows.getChildAt(1));
        assertNull(shadowOf(main).getNextStartedActivity());
        Jobs.tap(rows.getChildAt(0));
        MyWeb web = Jobs.follow(main, MyWeb.class);
        assertEquals("https://example.com/notice/1", web.getIntent().getStringExtra("url"));
        assertEquals("通知", web.getIntent().getStringExtra("title"));
    }

    @Test
    public void signInRefusesEmptyFieldsThenKeepsTheName() {
        LoginAty login = Jobs.start(LoginAty.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_01)).setText("小明");
        // Only the user name is filled in, so the tap should raise the empty-fields toast and
        // leave the user signed out.
        Jobs.tap(login.findViewById(R.id.tv_ok));
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(Config.isLogin());
        ((EditText) login.findViewById(R.id.edit_02)).setText("secret");
        // With both fields filled in, the user is signed in and the sign-in screen finishes.
        Jobs.tap(login.findViewById(R.id.tv_ok));
        assertTrue(Config.isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountShowsTheNameAndSignsOut() {
        Jobs.signIn("小明");
        // The controller is kept so the drawer home can be paused and resumed afterwards. On
        // resume it is expected to show the signed-out header.
        ActivityController<Main2Aty> home = Jobs.controller(Main2Aty.class, new Intent());
        SetAty account = Jobs.start(SetAty.class, new Intent());
        assertEquals("小明", ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        Jobs.tap(account.findViewById(R.id.tv_ok));
        assertFalse(Config.isLogin());
        assertTrue(account.isFinishing());
        // A pause and resume is what makes Main2Aty read the sign-in state again.
        home.pause().resume();
        assertEquals("请先登录", home.get().tv_name.getText().toString());
    }

    @Test
    public void crashReportShowsItsFailMessage() {
        TextView text = Jobs.start(TestAty.class, new Intent()).findViewById(R.id.tv_01);
        // The report text should hold both the short-message line and the signal line.
        assertTrue(text.getText().toString().contains("// Short Msg: Native crash\n"));
        assertTrue(text.getText().toString().contains("signal 7 (SIGBUS)"));
    }
}
