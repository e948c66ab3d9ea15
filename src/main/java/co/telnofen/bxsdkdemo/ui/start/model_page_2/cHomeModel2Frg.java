/*
 * Builds a page from page_model2.json: a coloured title bar, a sliding tab strip and a ViewPager
 * of web pages. initView parses the file into map and reads its list entry as one map per tab. For
 * each tab it creates a cHomeModel2DetailsFrg from that entry's keys and values, plus h, the sum
 * of web_t_h and tl_h. onActivityCreated then styles the bar and tabs through initTop and wires
 * the pager to mFragments and mTitles. Tapping the right image spins it for a random 500 to 5000
 * ms, and both the posted runnable and onStop end the spin through stopAnim.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_2;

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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class cHomeModel2Frg extends BaseFragment {

    /**
     * Tab titles, aligned by index with mFragments: the text of entry i names page i.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @ViewInject(R.id.tl_7)
    SlidingTabLayout tabLayout_7;
    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.img_l)
    ImageView img_l;
    @ViewInject(R.id.img_r)
    ImageView img_r;
    @ViewInject(R.id.tv_01)
    TextView tv_01;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    private Map<String, String> map;


    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode2;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * xUtils binds this method to clicks on img_r through the annotation.
     */
    @Event(value = {R.id.img_r})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.img_r:
                int min = 500;
                int max = 5000;
                final Random random = new Random();
                // nextInt(5000) gives 0..4999, and % 4501 folds 4501..4999 down to 0..498. Adding
                // 500 puts the delay in 500..5000 ms; for example 4700 % 4501 = 199 gives 699 ms.
                int s = random.nextInt(max) % (max - min + 1) + min;
                startAnim();
                // The rotation runs until this delayed stop. If onStop already stopped it, this
                // extra stopAnim only resets it again. A new tap drops the stop still pending.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopAnim();
                    }
                }, s);
                break;
        }
    }

    @Override
    protected void initView() {
        String s = StringUtils.getJson("page_model2.json", getActivity());
        map = JSONUtils.parseKeyAndValueToMap(s);
        // Each tab gets this sum. With web_t_h 100 and tl_h 80, every detail page receives 180 to
        // offset its WebView. Both keys must be numeric, or parseInt throws.
        int h = Integer.parseInt(map.get("web_t_h"))+Integer.parseInt(map.get("tl_h"));
        ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("list"));

        mTitles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> maps = list.get(i);
            mTitles[i] = maps.get("text");
            // Keys and values are filled in one pass over the same map, so strKey[flag] and
            // strValue[flag] always belong together, and the detail fragment rebuilds the entry
            // from that pairing.
            String[] strValue = new String[maps.size()];
            String[] strKey = new String[maps.size()];
            Iterator<String> iterator = maps.keySet().iterator();
            int flag = 0;
            while (iterator.hasNext()) {
                String k = iterator.next();
                String v = maps.get(k);
                strValue[flag] = v;
                strKey[flag] = k;
                flag++;
            }
            // Every tab receives the same h; only the entry pairs differ.
            mFragments.add(cHomeModel2DetailsFrg.getInstance(strKey, strValue,h));

        }
    }


    /**
     * 设置控件尺寸
     */
    public void initTop() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        param.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_t_h")));
        relay_01.setLayoutParams(param);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));

        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));
        tabLayout_7.setBackgroundColor(Color.parseColor(map.get("tl_bg")));
        tabLayout_7.setTextsize(AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("tl_text_size"))));
        RelativeLayout.LayoutParams param_tab = (RelativeLayout.LayoutParams) tabLayout_7.getLayoutParams();
        param_tab.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("tl_h")));
        tabLayout_7.setLayoutParams(param_tab);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
        String imgPath = map.get("web_img_l");
        // Addresses starting with http are loaded through ImagesUtils, and other values are turned
        // into a resource id by StringUtils.
        if (imgPath.startsWith("http")) {
            ImagesUtils.disImg2(getActivity(), imgPath, img_l);
        } else {
            // An empty name ends initTop here, skipping the image sizes below and the animation
            // load at the end.
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }
            img_l.setImageResource(StringUtils.getImageResourceId(imgPath));

        }
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) img_l.getLayoutParams();
        param2.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_l_h")));
        param2.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_l_w")));
        img_l.setLayoutParams(param2);
        String imgPath3 = map.get("web_img_r");
        if (imgPath3.startsWith("http")) {
            ImagesUtils.disImg2(getActivity(), imgPath3, img_r);
        } else {
            if (TextUtils.isEmpty(imgPath3)) {
                return;
            }
            img_r.setImageResource(StringUtils.getImageResourceId(imgPath3));

        }
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) img_r.getLayoutParams();
        param3.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_r_h")));
        param3.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_r_w")));
        img_r.setLayoutParams(param3);
        // Loaded last, so startAnim and stopAnim do nothing until initTop has run to its end.
        mRefreshAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate_refresh);
    }

    public void stopAnim() {
        // the animation is not loaded when initTop returned early
        if (mRefreshAnim == null) {
            return;
        }
        mRefreshAnim.reset();
        img_r.clearAnimation();
    }

    /**
     * Ending the spin here keeps the rotation from running on while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopAnim();
    }

    private Animation mRefreshAnim;
    /**
     * Created along with the fragment, so it posts to the looper of that thread, where the delayed
     * stopAnim then runs.
     */
    private Handler mHandler = new Handler();


    /**
     * Reset and clear first, so a tap during a spin restarts the rotation from the beginning
     * instead of leaving the old run attached.
     */
    public void startAnim() {
        if (mRefreshAnim == null) {
            return;
        }
        mRefreshAnim.reset();
        img_r.clearAnimation();
        img_r.startAnimation(mRefreshAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTop();
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // A limit equal to the page count keeps every tab's fragment alive, so a page's WebView is
        // not rebuilt when the user swipes away from it.
        vp.setOffscreenPageLimit(mFragments.size());
        // Titles come from mTitles, so its length has to match the adapter's count.
        tabLayout_7.setViewPager(vp, mTitles);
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
     * Hands out the fragments that initView built, by index, and never creates new ones. getCount
     * and getItem therefore depend on mFragments staying unchanged after initView.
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
