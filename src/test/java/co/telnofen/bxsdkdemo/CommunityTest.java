/*
 * Robolectric tests that drive the app's screens through the Jobs helpers. They cover the
 * community page reached from MainAty's third tab and from Main2Aty's side list, posting in
 * ReleaseAty with and without a picked image, and the PhotoDetails viewer. They check sign-in
 * gating of the two title buttons, the label dialog whose change lands only after the main looper
 * runs, the intents each tap starts, and the toasts and dialogs shown. Two tests sign in through
 * Jobs.signIn, so the saved userName changes what later taps open.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import co.telnofen.bxsdkdemo.ui.dialog.DialogM;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunityFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunitySlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.PhotoDetails;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.ReleaseAty;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The community pages, posting and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * The third bottom tab (index 2) opens the community page; returns the view of the
     * CommunityFrg now shown.
     */
    static View community(MainAty main) {
        Jobs.tap(((ViewGroup) main.findViewById(R.id.linlay_tab)).getChildAt(2));
        return Jobs.shown(main, CommunityFrg.class).getView();
    }

    /** Picks the label at this position in the tv_more dialog. */
    static void pickLabel(View page, int position) {
        // The label dialog must be the newest dialog and a DialogM, and pressing one of its rows
        // must close it.
        Jobs.tap(page.findViewById(R.id.tv_more));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogM);
        Jobs.press(((RecyclerView) dialog.findViewById(R.id.recyclerview)).getChildAt(position));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void communityTabsPostsDialogAndSignInGates() {
        MainAty main = Jobs.start(MainAty.class, new Intent());
        View page = community(main);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tl_7)).getChildAt(0);
        // The second title in the page's top tab strip.
        assertEquals("关注", ((TextView) tabs.getChildAt(1)).getText().toString());
        TextView label = page.findViewById(R.id.tv_more);
        assertEquals("最新", label.getText().toString());
        pickLabel(page, 1);
        // Choosing a different label first shows a loading dialog, while the label keeps its old
        // text.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("最新", label.getText().toString());
        // Only after the main looper runs the delayed work does the label switch and the loading
        // dialog close.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("最热", label.getText().toString());
        assertFalse(progress.isShowing());

        // While signed out, both title buttons lead to LoginAty. After signing in, the left one
        // opens SetAty and the right one ReleaseAty.
        Jobs.tap(page.findViewById(R.id.img_l));
        Jobs.follow(main, LoginAty.class);
        Jobs.tap(page.findViewById(R.id.img_r));
        Jobs.follow(main, LoginAty.class);
        Jobs.signIn("小明");
        Jobs.tap(page.findViewById(R.id.img_l));
        Jobs.follow(main, SetAty.class);
        Jobs.tap(page.findViewById(R.id.img_r));
        Jobs.follow(main, ReleaseAty.class);

        // The first child fragment of the community page holds the post list.
        Fragment posts = Jobs.shown(main, CommunityFrg.class).getChildFragmentManager().getFragments().get(0);
        RecyclerView list = posts.getView().findViewById(R.id.recyclerview2);
        View post = list.getChildAt(0);
        // The first post has one image: tapping it opens PhotoDetails with that image's URL alone,
        // and tapping the post opens MyWeb with its link. The second post has no image, so its
        // image view is gone.
        Jobs.tap(post.findViewById(R.id.imgv_01));
        PhotoDetails photos = Jobs.follow(main, PhotoDetails.class);
        assertEquals(Arrays.asList("http://localhost/images/post_1.png"), photos.getIntent().getStringArrayListExtra("data"));
        Jobs.tap(post);
        assertEquals("https://example.com/post/1", Jobs.follow(main, MyWeb.class).getIntent().getStringExtra("url"));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgv_01).getVisibility());
    }

    @Test
    public void choosingTheLabelAlreadyShownDoesNothing() {
        View page = community(Jobs.start(MainAty.class, new Intent()));
        // Dialogs are counted beforehand, so only the label dialog itself may be added: picking
        // the label already shown starts no loading dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        pickLabel(page, 0);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void postingRefusesEmptyTextSendsAndCancels() {
        ReleaseAty release = Jobs.start(ReleaseAty.class, new Intent());
        // Empty text is refused with a toast, and the screen stays open.
        Jobs.tap(release.findViewById(R.id.tv_ok));
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
        ((TextView) release.findViewById(R.id.edit_02)).setText("周末去爬山");
        // With text present, sending shows a loading dialog. After 1.5 s of main-looper time, the
        // toast appears, the dialog closes and the screen finishes.
        Jobs.press(release.findViewById(R.id.tv_ok));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("已提交审核！", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertTrue(release.isFinishing());

        ReleaseAty cancelled = Jobs.start(ReleaseAty.class, new Intent());
        // Cancel closes the screen without sending anything.
        Jobs.tap(cancelled.findViewById(R.id.tv_cancel));
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void postingPicksPreviewsOpensAndDeletesAnImage() throws IOException {
        // A small file in the public pictures folder gives the image selector one entry to list.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "walk.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        ReleaseAty release = Jobs.start(ReleaseAty.class, new Intent());
        Jobs.tap(release.findViewById(R.id.imgv_paizhao));
        // The intent the camera button started is run as the selector, and its result is fed back
        // to ReleaseAty under that same intent.
        Intent pick = shadowOf(release).getNextStartedActivity();
        MultiImageSelectorActivity selector = Jobs.start(MultiImageSelectorActivity.class, pick);
        ListView files = (ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // Picking the first entry closes the selector with RESULT_OK.
        shadowOf(files).performItemClick(0);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        View preview = release.findViewById(R.id.imgv_01);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The preview opens PhotoDetails with the picked file's absolute path as its only image.
        Jobs.tap(preview);
        PhotoDetails photos = Jobs.follow(release, PhotoDetails.class);
        assertEquals(new ArrayList<>(Arrays.asList(picture.getAbsolutePath())), photos.getIntent().getStringArrayListExtra("data"));
        // Deleting hides both the preview and the delete button.
        Jobs.tap(release.findViewById(R.id.relay_delete));
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.GONE, release.findViewById(R.id.relay_delete).getVisibility());
    }

    @Test
    public void photoViewerStartsAtTheGivenPosition() {
        // Three paths with key "1" must give three pages, with the second one current.
        Intent intent = new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("/a.png", "/b.png", "/c.png")))
                .putExtra("key", "1");
        ViewPager pager = Jobs.start(PhotoDetails.class, intent).findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void drawerCommunityOpensTheDrawerAndGatesPosting() {
        Main2Aty main = Jobs.start(Main2Aty.class, new Intent());
        // The second entry of the side list opens the drawer variant of the community page.
        Jobs.tap(main.recyclerview.getChildAt(1));
        View page = Jobs.shown(main, CommunitySlipFrg.class).getView();
        // On this page, the left title button opens the drawer instead of an account screen;
        // SideTest.settle runs before the drawer's state is checked.
        Jobs.tap(page.findViewById(R.id.img_l));
        SideTest.settle(main.draw);
        assertTrue(main.draw.isDrawerOpen(Gravity.LEFT));
        // Posting is gated by sign-in here, as on the tab page.
        Jobs.tap(page.findViewById(R.id.img_r));
        Jobs.follow(main, LoginAty.class);
        Jobs.signIn("小明");
        Jobs.tap(page.findViewById(R.id.img_r));
        Jobs.follow(main, ReleaseAty.class);
        // The label change works the same way, landing after five seconds of main-looper time.
        pickLabel(page, 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("最热", ((TextView) page.findViewById(R.id.tv_more)).getText().toString());
    }
}
