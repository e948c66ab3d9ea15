/*
 * Shows the community tab page, driven by the page_model3.json text loaded through
 * StringUtils.getJson. initView parses that JSON into a key/value map and builds one tab title and
 * one CommunityDetalisFrg per entry of its "list" array. onActivityCreated then styles the header
 * from the same map, labels tv_more with the first "list_text" entry and binds the ViewPager to
 * the sliding tab strip. Header clicks open the drawer, a picker dialog, or the release or login
 * screen, and a picker choice comes back through call.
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
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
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

/**  社区(3)
 */
public class CommunitySlipFrg extends BaseFragment implements DialogM.DialogExitListen {

    /**
     * Tab labels, one per "list" entry, index-aligned with mFragments; both are filled in the same
     * loop in initView.
     */
    private String[] mTitles ;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Top-level JSON keys; initTop reads styling values from it, so initView must have run first.
     */
    private Map<String,String> map;
    /**
     * Options for the tv_more picker; onActivityCreated needs at least one entry, since it reads
     * index 0.
     */
    private ArrayList<Map<String,String>> list_text;
    @ViewInject(R.id.tv_more)
    TextView tv_more;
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
    @ViewInject(R.id.linlay_top)
    LinearLayout linlay_top;
    @Override
    protected int getLayoutResource() {
        return R.layout.frg_community;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        //解析Json，并将数据保存Map
        String json = StringUtils.getJson("page_model3.json", getActivity());
        map = JSONUtils.parseKeyAndValueToMap(json);
        ArrayList<Map<String,String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
        list_text = JSONUtils.parseKeyAndValueToMapList(map.get("list_text"));

        // Each entry's "text" becomes its tab title and its nested "list" string seeds that tab's
        // detail fragment.
        mTitles = new String[list.size()];
        for (int a = 0; a< list.size(); a++){
            mTitles[a] = list.get(a).get("text");
            mFragments.add(CommunityDetalisFrg.getInstance(list.get(a).get("list")));
        }

    }
    /**
     * 根据Map改变界面布局
     */
    public void initTop(){
        String json = StringUtils.getJson("page_model3.json", getActivity());
        Map<String,String>  map2 = JSONUtils.parseKeyAndValueToMap(json);
        ArrayList<Map<String,String>> list_main = JSONUtils.parseKeyAndValueToMapList(map2.get("main"));
        for (int a = 0; a< list_main.size(); a++){
            if ("page_model_3".equals(list_main.get(a).get("web_url"))){
                break;
            }
        }

        // Header height is the configured "web_t_h" integer scaled as a percentage height;
        // Integer.parseInt throws if the value is not a plain integer.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relay_01.getLayoutParams();
        params.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_t_h")));
        relay_01.setLayoutParams(params);

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, as do
            // the later color keys.
            relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));


        String web_img_r = map.get("web_img_r");
        // The key must be present, because startsWith runs before the emptiness check. A non-http
        // value is treated as a drawable name, an http value is loaded as a remote image, and an
        // empty value leaves the current image.
        if (!web_img_r.startsWith("http")){
            if (!TextUtils.isEmpty(web_img_r)) {
                int imageResourceId = StringUtils.getImageResourceId(web_img_r);
                img_r.setImageResource(imageResourceId);
            }
        }else {
            ImagesUtils.disImg2(getActivity(),web_img_r, img_r);
        }
        String web_img_l = map.get("web_img_l");
        if (!web_img_l.startsWith("http")){
            if (!TextUtils.isEmpty(web_img_l)) {
                int imageResourceId = StringUtils.getImageResourceId(web_img_l);
                img_l.setImageResource(imageResourceId);
            }
        }else {
            ImagesUtils.disImg2(getActivity(),web_img_l, img_l);
        }
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) img_l.getLayoutParams();
        params2.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_l_h")));
        // Width also comes from "img_l_h" scaled as a height, so the icon is kept square; the
        // right icon below works the same way with "img_r_h".
        params2.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_l_h")));
        img_l.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) img_r.getLayoutParams();
        params3.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_r_h")));
        params3.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_r_h")));
        img_r.setLayoutParams(params3);

        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        // The size is set in raw pixels after width-based scaling, so the text scales with screen
        // width rather than with the user's font setting.
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));
        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTop();
        // Requires list_text to be non-empty; the first option is the initial label.
        tv_more.setText(list_text.get(0).get("text"));
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());

        vp.setAdapter(mAdapter);
        // Titles are passed explicitly, and their count matches the adapter's page count because
        // both arrays were built together.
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
    @Event({R.id.img_l,R.id.more,R.id.img_r,R.id.tv_more})
    private void Click(View view) {
        switch (view.getId()){
            case R.id.img_l:
                // Assumes the host activity is Main2Aty; any other host makes this cast throw
                // ClassCastException.
                Main2Aty main2Aty = (Main2Aty) getActivity();
                main2Aty.openDraw();
                break;
            case R.id.tv_more:
                // The fragment passes itself as the dialog's DialogExitListen; call below is its
                // handler.
                DialogM dialogPhone = new DialogM(getActivity(), this, list_text);
                initBottomDialog(dialogPhone);
                dialogPhone.show();
                break;
            case R.id.img_r:
                // Not logged in goes to the login screen, otherwise straight to the release
                // screen.
                if (!Config.isLogin()){
                    startActivity(LoginAty.class);
                }else {
                    startActivity(ReleaseAty.class);
                }
                break;
        }
    }

    public void initBottomDialog(Dialog dialog){
        dialog.getWindow().setGravity(Gravity.CENTER);
    }
    /**
     * Serves the fragments prebuilt in initView instead of creating new ones; FragmentPagerAdapter
     * keeps them in the child fragment manager once added.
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

    @Override
    public void call(final String text) {
        // Picking the label already shown returns at once, with no progress dialog.
        if (text.equals(tv_more.getText().toString()))return;
        int min = 500;
        int max = 5000;
        Random random = new Random();
        // nextInt(5000) gives 0..4999; modulo 4501 maps that to 0..4500, and adding 500 gives a
        // delay of 500..5000 ms. For example, 4700 % 4501 = 199, giving 699 ms.
        final int num = random.nextInt(max)%(max-min+1) + min;
        startProgressDialog();
        // The Handler is bound to the calling thread's looper, so the label update and the
        // progress dismissal run there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_more.setText(text);
                stopProgressDialog();
            }
        }, num);
    }
}
