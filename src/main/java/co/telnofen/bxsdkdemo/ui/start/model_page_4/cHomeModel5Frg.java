/*
 * Builds a tabbed screen from the JSON returned for "page_model4.json": a styled top bar, a
 * sliding tab strip and a ViewPager. initView parses the config and creates, for each entry of its
 * "list", a tab title and a cHomeModel5DetailsFrg holding that entry's nested list.
 * onActivityCreated then styles the bar and tabs through initTop and binds pager and tabs, so
 * initView must already have filled map, mTitles and mFragments. Tab index i, mTitles[i] and
 * mFragments.get(i) always refer to the same entry.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_4;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class cHomeModel5Frg extends BaseFragment{

    /**
     * Whole page config as flat key/value strings; numbers and colors are stored as text and
     * parsed on use.
     */
    private Map<String,String> map;

    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;

    @ViewInject(R.id.tl_7)
    SlidingTabLayout tabLayout_7;

    @ViewInject(R.id.tv_01)
    TextView tv_01;

    @ViewInject(R.id.vp)
    ViewPager vp;

    /**
     * Filled in the same loop as mFragments, so both have one slot per config entry.
     */
    private String[] mTitles;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode5;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        String json = StringUtils.getJson("page_model4.json", getActivity());
        map = JSONUtils.parseKeyAndValueToMap(json);
        int totalHeight = Integer.parseInt(map.get("web_t_h")) + Integer.parseInt(map.get("tl_h"));
        // Each entry supplies "text" as the tab title and "list" as the raw JSON handed to its
        // detail fragment. A config with three entries yields three titles and three fragments at
        // indexes 0..2.
        ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
        mTitles = new String[list.size()];
        for(int i = 0; i < list.size(); i++){
            mTitles[i] = list.get(i).get("text");
            mFragments.add(cHomeModel5DetailsFrg .getInstance(list.get(i).get("list")));
        }
    }


    /**
     * Sizes in the config are design units that AutoUtils converts to pixels for this screen,
     * heights by screen height and text sizes by screen width. Every key read here must be present
     * and well-formed, since Integer.parseInt and Color.parseColor throw on missing or malformed
     * values.
     */
    public void initTop() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        params.height= AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_t_h")));
        relay_01.setLayoutParams(params);

        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));

        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));
        tabLayout_7.setBackgroundColor(Color.parseColor(map.get("tl_bg")));
        tabLayout_7.setTextsize(AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("tl_text_size"))));
        // Unlike the other sizes, the underline height is passed through without AutoUtils
        // scaling.
        tabLayout_7.setUnderlineHeight(Integer.parseInt(map.get("tl_underline_height")));
        tabLayout_7.setUnderlineColor(Color.parseColor(map.get("tl_underline_color")));

        // Only the exact string "1" turns equal tab widths on; any other value turns them off, and
        // a missing key throws on the equals call.
        if(map.get("tl_tab_space_equal").equals("1")){
            tabLayout_7.setTabSpaceEqual(true);
        }else{
            tabLayout_7.setTabSpaceEqual(false);
        }
        RelativeLayout.LayoutParams params_tab = (RelativeLayout.LayoutParams) tabLayout_7.getLayoutParams();
        params_tab.height=AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("tl_h")));
        tabLayout_7.setLayoutParams(params_tab);

        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Styling runs before the adapter is attached, so it uses the map that initView parsed.
        initTop();

        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // Keeping as many offscreen pages as there are tabs keeps every detail fragment alive, so
        // switching tabs does not rebuild their lists.
        vp.setOffscreenPageLimit(mFragments.size());
        // The strip takes its labels from mTitles, which has one title per page because both come
        // from the same loop.
        tabLayout_7.setViewPager(vp, mTitles);

        // Selecting a tab moves the pager to that page; reselecting the current tab does nothing.
        tabLayout_7.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Returns the fragments built in initView by index rather than creating new ones, with titles
     * taken from mTitles.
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
