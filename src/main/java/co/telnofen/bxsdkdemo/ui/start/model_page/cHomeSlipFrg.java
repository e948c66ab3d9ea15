/*
 * Builds a home page whose look and content come from two bundled JSON assets: a looping picture
 * banner with a dot indicator, a horizontal strip of banners, an icon grid, a styled title bar
 * whose button opens the drawer of the hosting activity, and a pull-to-refresh. initView stores
 * one entry of "sideslip_model.json" in map_data, which titleBarIsCover reads to style the title
 * bar. onActivityCreated parses "page_model.json" into map and three lists. The two inner adapters
 * read those lists directly by position at bind and click time. A tapped item with a non-empty
 * "url" opens MyWeb with that entry's title and styling strings.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.loopviewpager.CircleIndicator;
import co.telnofen.bxsdkdemo.ui.loopviewpager.LoopViewPager;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class cHomeSlipFrg extends BaseFragment {


    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.item_indicator)
    CircleIndicator item_indicator;

    protected int getLayoutResource() {
        return R.layout.frg_home_slipe;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // Empty lists keep the fields non-null until onActivityCreated replaces them with the
        // parsed page data.
        list = new ArrayList<>();
        banner_list = new ArrayList<>();
        horizontal_banner_list = new ArrayList<>();

        String json = StringUtils.getJson("sideslip_model.json", getActivity());
        Map<String, String> parseMapString = JSONUtils.parseKeyAndValueToMap(json);
        // This local shadows the field of the same name, so the field keeps the empty list created
        // above.
        ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(parseMapString.get("main"));
        // Constant.index picks which "main" entry styles the title bar; an index past the end of
        // the array throws IndexOutOfBoundsException.
        map_data = list.get(Constant.index);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs map_data from initView and the injected title-bar views, so it runs only after
        // both are in place.
        titleBarIsCover();

        relay_cehua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be Main2Aty; any other host throws
                // ClassCastException on the first click.
                Main2Aty main2Aty = (Main2Aty) getActivity();
                main2Aty.openDraw();
            }
        });

        String json = StringUtils.getJson("page_model.json", getContext());
        map = JSONUtils.parseKeyAndValueToMap(json);
        // Each key names a JSON array whose objects become maps from string keys to string values,
        // one map per item.
        banner_list = JSONUtils.parseKeyAndValueToMapList(map.get("banner"));
        horizontal_banner_list = JSONUtils.parseKeyAndValueToMapList(map.get("horizontal_banner"));
        list = JSONUtils.parseKeyAndValueToMapList(map.get("icon"));

        HomeBannerAdapter bannerAdapter = new HomeBannerAdapter((BaseActivity) getActivity());
        bannerAdapter.setBannerData(banner_list);
        item_viewpager.setAdapter(bannerAdapter);

        // Turns on looping paging before the indicator is attached, so the indicator is bound to
        // the configured pager.
        item_viewpager.setLooperPic(true);
        item_indicator.setViewPager(item_viewpager);

        // init2 reads "icon_column_num" from map, so it must come after map is parsed.
        init2();


        // Only one to four "color" entries are applied, e.g. three entries give a three-color
        // spinner; zero or more than four fall to default and leave the spinner's colors
        // unchanged.
        ArrayList<Map<String, String>> refresh_bg_list = JSONUtils.parseKeyAndValueToMapList(map.get("refresh_bg"));
        switch (refresh_bg_list.size()) {
            case 1:
                // Color.parseColor throws IllegalArgumentException unless the string is a format
                // it accepts, such as "#RRGGBB".
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")));
                break;
            case 2:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")), Color.parseColor(refresh_bg_list.get(1).get("color")));
                break;
            case 3:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")), Color.parseColor(refresh_bg_list.get(1).get("color")), Color.parseColor(refresh_bg_list.get(2).get("color")));
                break;
            case 4:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")), Color.parseColor(refresh_bg_list.get(1).get("color")), Color.parseColor(refresh_bg_list.get(2).get("color")), Color.parseColor(refresh_bg_list.get(3).get("color")));
                break;
            default:
                break;
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh loads nothing; it only hides the spinner 2000 ms later, on the
                // looper of the thread that called onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //结束下拉刷新
                        swipeRefreshLayout.setRefreshing(false);


                    }
                }, 2000);
            }
        });
    }

    /**
     * Styles the title bar from map_data using the keys "web_t_h", "web_tex_bg", "web_text_color",
     * "web_text_size" and "text"; a non-integer size throws NumberFormatException.
     */
    public void titleBarIsCover() {
        relay_cehua.setVisibility(View.VISIBLE);
        int web_t_h = Integer.parseInt(map_data.get("web_t_h"));

        // The cast requires relay_01's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams paramsTitleBar = (LinearLayout.LayoutParams) relay_01.getLayoutParams();
        // The JSON height is in design units and AutoUtils scales it to the screen's actual
        // height.
        paramsTitleBar.height = AutoUtils.getPercentHeightSize(web_t_h);
        relay_01.setLayoutParams(paramsTitleBar);

        relay_01.setBackgroundColor(Color.parseColor(map_data.get("web_tex_bg")));

        in_tv_title.setTextColor(Color.parseColor(map_data.get("web_text_color")));
        // The size is given in raw pixels because getPercentWidthSize already returns a scaled
        // pixel value.
        in_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map_data.get("web_text_size"))));
        in_tv_title.setText(map_data.get("text"));
    }

    /**
     * Wires both recycler views: a horizontal list for the banner strip and a grid for the icons
     * whose column count comes from "icon_column_num".
     */
    public void init2() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        GoldRecyclerAdapter adapter = new GoldRecyclerAdapter(getActivity());
        recyclerview.setAdapter(adapter);

        // Both lists are declared fixed-size, and their nested scrolling is turned off so they do
        // not take part in the parent's nested scrolling.
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);

        // A missing or non-numeric "icon_column_num" throws NumberFormatException here.
        recyclerview2.setLayoutManager(new GridLayoutManager(getActivity(), Integer.parseInt(map.get("icon_column_num"))));
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GoldRecyclerAdapter2 adapter2 = new GoldRecyclerAdapter2(getActivity());
        recyclerview2.setAdapter(adapter2);

        recyclerview2.setHasFixedSize(true);
        recyclerview2.setNestedScrollingEnabled(false);
    }

    /**
     * Icon entries from the "icon" array; read by GoldRecyclerAdapter2.
     */
    private ArrayList<Map<String, String>> list;
    private ArrayList<Map<String, String>> banner_list;
    private ArrayList<Map<String, String>> horizontal_banner_list;
    /**
     * Root object of "page_model.json"; besides the lists it supplies "icon_column_num".
     */
    private Map<String, String> map;
    /**
     * The selected "main" entry from "sideslip_model.json", read only by titleBarIsCover.
     */
    private Map<String, String> map_data;


    /**
     * 内容布局
     */
    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        /**
         * The inflater comes from the context passed in; the data comes from the enclosing
         * fragment's list field.
         */
        public GoldRecyclerAdapter2(Context context) {

            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_icon, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder viewHolder = (fGoldViewHolder) holder;

            // The cast requires the icon image's parent in item_icon to be a RelativeLayout;
            // "img_h", "img_w" and "item_h" must be integer strings in design units.
            RelativeLayout.LayoutParams paramsImag = (RelativeLayout.LayoutParams) viewHolder.imgv.getLayoutParams();
            paramsImag.height = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("img_h")));
            paramsImag.width = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("img_w")));
            viewHolder.imgv.setLayoutParams(paramsImag);
            viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(list.get(position).get("name")));


            // 参数设置

            ViewGroup.LayoutParams params = viewHolder.item.getLayoutParams();
            params.height = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("item_h")));
            viewHolder.item.setLayoutParams(params);
            String img_url = list.get(position).get("name");
            // A "name" starting with "http" is loaded remotely through ImagesUtils; any other
            // value is looked up as a local image resource. A missing "name" throws
            // NullPointerException.
            if (!img_url.startsWith("http")) {
                viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(list.get(position).get("name")));
            } else {
                ImagesUtils.disImg2(getActivity(), img_url, viewHolder.imgv);
            }


            // The extra image is shown only in a single-column layout, where each icon fills a
            // full row.
            if (map.get("icon_column_num").equals("1")) {
                viewHolder.imgv_01.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgv_01.setVisibility(View.GONE);
            }
            viewHolder.tv_title.setText(list.get(position).get("title"));
            // The subtitle is hidden when "content" is missing or empty, so the row shows the
            // title alone.
            if (!TextUtils.isEmpty(list.get(position).get("content"))) {
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.tv_content.setText(list.get(position).get("content"));
            } else {
                viewHolder.tv_content.setVisibility(View.GONE);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Items without a "url" do nothing on click; keys missing from the entry are
                    // put into the bundle as null.
                    if (!TextUtils.isEmpty(list.get(position).get("url"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", list.get(position).get("url"));
                        bundle.putString("title", list.get(position).get("title"));
                        bundle.putString("webcover_h", list.get(position).get("webcover_h"));
                        bundle.putString("webtitle_h", list.get(position).get("webtitle_h"));
                        bundle.putString("text_size", list.get(position).get("text_size"));
                        bundle.putString("text_color", list.get(position).get("text_color"));
                        bundle.putString("text_bg", list.get(position).get("text_bg"));

                        startActivity(MyWeb.class, bundle);
                    }

                }

            });

        }

        @Override
        public int getItemCount() {
            // Size of the list field at call time; the adapter is created after onActivityCreated
            // assigns the parsed list.
            return list.size();
        }


        class fGoldViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.item)
            RelativeLayout item;
            @ViewInject(R.id.imgv)
            ImageView imgv;
            @ViewInject(R.id.tv_title)
            TextView tv_title;
            @ViewInject(R.id.tv_content)
            TextView tv_content;
            @ViewInject(R.id.imgv_01)
            ImageView imgv_01;

            /**
             * Injection fills the annotated fields from itemView, then AutoUtils rescales the
             * inflated views for the screen.
             */
            public fGoldViewHolder(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
                AutoUtils.autoSize(itemView);
            }
        }

    }


    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    @ViewInject(R.id.recyclerview2)
    RecyclerView recyclerview2;

    @ViewInject(R.id.relay_cehua)
    RelativeLayout relay_cehua;

    @ViewInject(R.id.in_tv_title)
    TextView in_tv_title;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;

    /**
     * 横向banner
     */

    public class GoldRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public GoldRecyclerAdapter(Context context) {

            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_horizontal_banner, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder viewHolder = (fGoldViewHolder) holder;

            int size = horizontal_banner_list.size();
            // Fewer than five items share the screen width equally, e.g. a 1080 px screen with 3
            // items gives 360 px each. Five or more get a fixed 250 design-unit width, so the
            // strip scrolls. Size is never zero here because binding only happens when
            // getItemCount is above zero.
            if (size < 5) {
                int itemWith = AutoLayoutConifg.getInstance().getScreenWidth() / size;


                // The cast requires relay_01's parent in item_horizontal_banner to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.relay_01.getLayoutParams();
                params.width = itemWith;
                viewHolder.relay_01.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.relay_01.getLayoutParams();
                params.width = AutoUtils.getPercentHeightSize(250);
                viewHolder.relay_01.setLayoutParams(params);
            }


            // 参数设置
            viewHolder.tv_title.setText(horizontal_banner_list.get(position).get("title"));


            String img_url = horizontal_banner_list.get(position).get("name");
            // Same rule as the icon grid: "http" names load remotely and other names are resource
            // lookups.
            if (!img_url.startsWith("http")) {
                viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(horizontal_banner_list.get(position).get("name")));
            } else {
                ImagesUtils.disImg2(getActivity(), img_url, viewHolder.imgv);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The bundle keys match those sent by the icon grid, so MyWeb receives the
                    // same set of strings from either list.
                    if (!TextUtils.isEmpty(horizontal_banner_list.get(position).get("url"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", horizontal_banner_list.get(position).get("url"));
                        bundle.putString("title", horizontal_banner_list.get(position).get("title"));
                        bundle.putString("webcover_h", horizontal_banner_list.get(position).get("webcover_h"));
                        bundle.putString("webtitle_h", horizontal_banner_list.get(position).get("webtitle_h"));
                        bundle.putString("text_size", horizontal_banner_list.get(position).get("text_size"));
                        bundle.putString("text_color", horizontal_banner_list.get(position).get("text_color"));
                        bundle.putString("text_bg", horizontal_banner_list.get(position).get("text_bg"));

                        startActivity(MyWeb.class, bundle);
                    }

                }

            });

        }

        @Override
        public int getItemCount() {
            return horizontal_banner_list.size();
        }


        class fGoldViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.relay_01)
            RelativeLayout relay_01;
            @ViewInject(R.id.imgv)
            ImageView imgv;
            @ViewInject(R.id.tv_title)
            TextView tv_title;

            /**
             * Same injection and scaling order as the icon holder; the views exist only after
             * inject returns.
             */
            public fGoldViewHolder(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
                AutoUtils.autoSize(itemView);
            }
        }

    }


    /**
     * banner
     */
    @ViewInject(R.id.item_viewpager)
    LoopViewPager item_viewpager;


}
