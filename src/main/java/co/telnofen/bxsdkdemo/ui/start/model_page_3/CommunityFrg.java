/*
 * Builds the community page: a configurable header bar, a row of sliding tabs, and a ViewPager
 * with one CommunityDetalisFrg per tab. initView parses page_model3.json into the shared map. Each
 * entry of its "list" array supplies a tab title and the JSON passed to that tab's fragment, while
 * "list_text" supplies the options for the tv_more selector. onActivityCreated then styles the
 * header from both page_model3.json and app.json, and links the tabs to the pager. Header icons go
 * to login, the mine page or ReleaseAty depending on Config.isLogin(). A DialogM lets the user
 * pick a new tv_more label, applied after a simulated delay.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_3;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.Config;
import co.telnofen.bxsdkdemo.ui.dialog.DialogM;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CommunityFrg extends BaseFragment implements DialogM.DialogExitListen {

    @ViewInject(R.id.tl_7)
    SlidingTabLayout tabLayout_7;
    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.img_l)
    ImageView img_l;
    @ViewInject(R.id.img_r)
    ImageView img_r;
    @ViewInject(R.id.linlay_top)
    LinearLayout linlay_top;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    @ViewInject(R.id.tv_01)
    TextView tv_01;
    @ViewInject(R.id.tv_more)
    TextView tv_more;
    /**
     * mFragments and mTitles are filled in the same loop in initView, so index i of each refers to
     * the same tab.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles;
    /**
     * Top-level keys of page_model3.json, read again by initTop for header sizes, colors and
     * images.
     */
    private Map<String, String> map;
    /**
     * Options for the tv_more selector. The first entry is its starting label, and the whole list
     * is handed to DialogM.
     */
    private ArrayList<Map<String, String>> list_text;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_community;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {
        // The JSON text is loaded by file name through StringUtils.getJson using the activity.
        String json = StringUtils.getJson("page_model3.json", getActivity());
        map = JSONUtils.parseKeyAndValueToMap(json);
        ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
        list_text = JSONUtils.parseKeyAndValueToMapList(map.get("list_text"));
        mTitles = new String[list.size()];
        // Example: a "list" with two entries produces two titles and two fragments, each fragment
        // getting its entry's nested "list" string.
        for (int i = 0; i < list.size(); i++) {
            mTitles[i] = list.get(i).get("text");
            mFragments.add(CommunityDetalisFrg.getInstance(list.get(i).get("list")));
        }
    }

    public void initTop() {
        String json = StringUtils.getJson("app.json", getActivity());
        Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(json);
        ArrayList<Map<String, String>> list_main = JSONUtils.parseKeyAndValueToMapList(maps.get("main"));
        // If no "main" entry has web_url "page_model_3", the loop leaves index 0 and the first
        // entry's sizes are used.
        int page_index = 0;
        for (int i = 0; i < list_main.size(); i++) {
            if ("page_model_3".equals(list_main.get(i).get("web_url"))) {
                page_index = i;
                break;
            }
        }
        int dimension2 = Integer.parseInt(list_main.get(page_index).get("webcover_b_h"));
        int dimension = Integer.parseInt(maps.get("bottom_h"));
        // The bottom padding is bottom_h minus that page's webcover_b_h, falling back to bottom_h
        // alone when the difference is negative. For example, 100 and 40 give 60, while 100 and
        // 120 give 100. The value is then scaled to screen height.
        if (dimension - dimension2 < 0) {
            linlay_top.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(dimension));
        } else {
            linlay_top.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(dimension - dimension2));
        }


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relay_01.getLayoutParams();
        // The header height comes from web_t_h, scaled by screen height. The cast relies on
        // relay_01 sitting in a LinearLayout.
        params.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_t_h")));
        relay_01.setLayoutParams(params);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));

        String web_img_r = map.get("web_img_r");
        if (!web_img_r.startsWith("http")) {
            // An empty image name returns from initTop here. That skips every later step: the
            // other icon, the icon sizes, the title text and the tab colors.
            if (TextUtils.isEmpty(web_img_r)) {
                return;
            }
            img_r.setImageResource(StringUtils.getImageResourceId(web_img_r));
        } else {
            ImagesUtils.disImg2(getActivity(), web_img_r, img_r);
        }
        String web_img_l = map.get("web_img_l");
        if (!web_img_l.startsWith("http")) {
            if (TextUtils.isEmpty(web_img_l)) {
                return;
            }
            img_l.setImageResource(StringUtils.getImageResourceId(web_img_l));
        } else {
            ImagesUtils.disImg2(getActivity(), web_img_l, img_l);
        }

        RelativeLayout.LayoutParams paramsImg = (RelativeLayout.LayoutParams) img_l.getLayoutParams();
        paramsImg.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_l_h")));
        // Width is scaled with the height-based helper too, so each icon stays square at img_l_h
        // or img_r_h.
        paramsImg.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_l_h")));
        img_l.setLayoutParams(paramsImg);

        RelativeLayout.LayoutParams paramsImg1 = (RelativeLayout.LayoutParams) img_r.getLayoutParams();
        paramsImg1.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_r_h")));
        paramsImg1.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_r_h")));
        img_r.setLayoutParams(paramsImg1);


        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        // The configured size is scaled by screen width and then used directly as pixels.
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));

        // The tab indicator and the selected and unselected text colors are parsed from hex color
        // strings in page_model3.json.
        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initView, since initTop reads the map that initView assigned.
        initTop();
        // Assumes list_text has at least one entry; that entry's "text" is the initial label.
        tv_more.setText(list_text.get(0).get("text"));
        // The child fragment manager scopes the tab fragments to this fragment rather than to the
        // activity.
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // The tab titles come from mTitles rather than from the adapter's getPageTitle.
        tabLayout_7.setViewPager(vp, mTitles);

        tabLayout_7.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the pager in step when a tab is tapped. Reselecting the current tab does
                // nothing.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * xUtils routes clicks on these view ids to this method.
     */
    @Event({R.id.img_l, R.id.img_r, R.id.tv_more, R.id.more})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.img_l:
                if (!Config.isLogin()) {
                    startActivity(LoginAty.class);
                } else {
                    // The host activity is cast to MainAty to switch to the mine page, so this
                    // fragment assumes it is hosted by MainAty.
                    MainAty activity = (MainAty) getActivity();
                    activity.toMine();
                }
                break;
            case R.id.img_r:
                if (!Config.isLogin()) {
                    startActivity(LoginAty.class);
                } else {
                    startActivity(ReleaseAty.class);
                }
                break;
            case R.id.tv_more:
                // This fragment is passed as the listener, so the choice comes back through
                // call().
                DialogM dialogPhone = new DialogM(getActivity(), this, list_text);
                initBottomDialog(dialogPhone);
                dialogPhone.show();
                break;
        }
    }


    public void initBottomDialog(Dialog dialog) {
        // Centres the dialog window on screen.
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void call(final String text) {
        // Picking the label already shown returns at once, without the progress dialog.
        if (text.equals(tv_more.getText().toString())) {
            return;
        }
        int min = 500, max = 5000, num;
        Random random = new Random();
        // This uses the same 500..5000 ms random delay as the tab list's refresh. Only the label
        // changes afterwards; no tab content is reloaded.
        num = random.nextInt(max) % (max - min + 1) + min;

        // The progress dialog stays up until the delayed runnable sets the new text and dismisses
        // it.
        startProgressDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_more.setText(text);
                stopProgressDialog();
            }
        }, num);
    }

    /**
     * Serves the fragments prebuilt in initView by index rather than creating new ones, with page
     * titles taken from mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


}
