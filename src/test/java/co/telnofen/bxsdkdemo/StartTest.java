/*
 * Asks the package manager for the app's launcher activities and starts each one as the system
 * would. For MainAty it checks the tab titles and tab switching. For Main2Aty it checks the menu
 * items and the home page. The last assertion fixes both which entries exist and the order in
 * which the package manager returns them.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeSlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunityFrg;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;

/** The README's start command: each launcher entry of the manifest, started as the system does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEntriesOpenTheTabHomeAndTheDrawerHome() throws Exception {
        // setPackage limits the query to this app's own entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> started = new ArrayList<>();
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> cls = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            // Copies the launcher intent and adds an explicit component, as a launcher does.
            Activity activity = Jobs.start(cls, new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
            started.add(cls.getSimpleName());
            if (activity instanceof MainAty) {
                LinearLayout tabs = activity.findViewById(R.id.linlay_tab);
                StringBuilder titles = new StringBuilder();
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    // Each title gets a space after it, so the expected string ends with a space.
                    titles.append(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(' ');
                }
                // The line is printed before the assertion, so the actual titles show in the
                // output even when the assertion fails.
                System.out.println("MainAty tabs: " + titles);
                assertEquals("首页 资讯 社区 列表 ", titles.toString());
                assertNotNull(Jobs.shown((MainAty) activity, cHomeFrg.class));
                // Tab 2 should show CommunityFrg. shown returns null for a hidden fragment, so the
                // home page must now be hidden.
                Jobs.tap(tabs.getChildAt(2));
                assertNotNull(Jobs.shown((MainAty) activity, CommunityFrg.class));
                assertNull(Jobs.shown((MainAty) activity, cHomeFrg.class));
            } else {
                // Any entry other than MainAty is cast to Main2Aty. The final assertion pins the
                // list to these two.
                RecyclerView menu = ((Main2Aty) activity).recyclerview;
                StringBuilder items = new StringBuilder();
                for (int i = 0; i < menu.getChildCount(); i++) {
                    items.append(((TextView) menu.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(' ');
                }
                System.out.println("Main2Aty menu: " + items);
                assertEquals("首页 社区 资讯 帮助 ", items.toString());
                assertNotNull(Jobs.shown((Main2Aty) activity, cHomeSlipFrg.class));
            }
        }
        assertEquals("[MainAty, Main2Aty]", started.toString());
    }
}
