/*
 * Builds a home page from two bundled JSON assets. app.json supplies the bottom padding;
 * page_model.json supplies the banner, horizontal strip and icon grid entries, the grid's column
 * count and the refresh colours. onActivityCreated drives the setup: it pads the refresh layout,
 * feeds the banner entries to a looping pager with an indicator, then init2 attaches two inner
 * adapters that read the fragment's horizontal_banner_list and list fields directly at bind time.
 * Tapping any entry with a non-empty url opens MyWeb. Pull-to-refresh only shows the spinner for a
 * random delay.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.loopviewpager.CircleIndicator;
import co.telnofen.bxsdkdemo.ui.loopviewpager.LoopViewPager;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class cHomeFrg extends BaseFragment
{
    @ViewInject(R.id.item_indicator)
    CircleIndicator item_indicator;
    @ViewInject(R.id.item_viewpager)
    LoopViewPager item_viewpager;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    @ViewInject(R.id.recyclerview2)
    RecyclerView recyclerview2;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Entries of the "banner" array in page_model.json, handed to the looping pager.
     */
    private ArrayList<Map<String, String>> banner_list;
    /**
     * Entries of "horizontal_banner", read directly by GoldRecyclerAdapter for its count, cell
     * width, content and clicks.
     */
    private ArrayList<Map<String, String>> horizontal_banner_list;
    /**
     * Entries of "icon", read directly by GoldRecyclerAdapter2.
     */
    private ArrayList<Map<String,String>> list;


    /**
     * Top-level pairs of page_model.json, which also supply icon_column_num and refresh_bg.
     */
    private Map<String, String> map;
    /**
     * Top-level pairs of app.json, including bottom_h and the "main" array.
     */
    private Map<String, String> maps;
    /**
     * Entries of app.json's "main" array; initTop searches it for the page_model entry.
     */
    private ArrayList<Map<String, String>> list_main;


    @Override
    protected int getLayoutResource()
    {
        return R.layout.frg_home;
    }

    @Override
    public void initPresenter()
    {

    }

    @Override
    protected void initView()
    {
        // The lists start empty and are replaced by parsed ones in onActivityCreated.
        list = new ArrayList<>();
        banner_list = new ArrayList<>();
        horizontal_banner_list = new ArrayList<>();

        String json = StringUtils.getJson("app.json", getActivity());
        maps = JSONUtils.parseKeyAndValueToMap(json);
        list_main = JSONUtils.parseKeyAndValueToMapList(maps.get("main"));
    }

    /**
     * Reads maps and list_main, so it relies on initView having filled them first.
     */
    public void initTop()
    {
        // Falls back to entry 0 when no entry of main has web_url "page_model".
        int page_index=0;
        for (int i=0;i<list_main.size();i++)
        {
            if ("page_model".equals(list_main.get(i).get("web_url")))
            {
                page_index=i;
                break;
            }
        }

        // Integer.parseInt throws NumberFormatException if either value is missing or not a whole
        // number.
        int dimension2 = Integer.parseInt(list_main.get(page_index).get("webcover_b_h"));
        int dimension = Integer.parseInt(maps.get("bottom_h"));
        // The bottom padding is bottom_h minus this page's webcover_b_h, or the full bottom_h when
        // that difference would be negative. For example, 120 and 100 give 20, while 80 and 100
        // give 80. AutoUtils scales the value before it is applied.
        if (dimension-dimension2<0)
        {
            swipeRefreshLayout.setPadding(0,0,0, AutoUtils.getPercentHeightSize(dimension));
        }
        else
        {
            swipeRefreshLayout.setPadding(0,0,0,AutoUtils.getPercentHeightSize(dimension-dimension2));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initTop();

        // page_model.json is parsed here rather than in initView, and all three lists are rebuilt
        // from it on each call.
        String json = StringUtils.getJson("page_model.json", getContext());
        map = JSONUtils.parseKeyAndValueToMap(json);
        // These must be filled before init2, because both inner adapters read the fields at bind
        // time.
        banner_list = JSONUtils.parseKeyAndValueToMapList(map.get("banner"));
        horizontal_banner_list = JSONUtils.parseKeyAndValueToMapList(map.get("horizontal_banner"));
        list = JSONUtils.parseKeyAndValueToMapList(map.get("icon"));
        HomeBannerAdapter adapter = new HomeBannerAdapter((BaseActivity) getActivity());
        // Filled before setAdapter, so the pager's first page count already reflects the banner
        // list.
        adapter.setBannerData(banner_list);
        item_viewpager.setAdapter(adapter);
        item_viewpager.setLooperPic(true);
        item_indicator.setViewPager(item_viewpager);


        init2();

        ArrayList<Map<String,String>> refresh_bg_list = JSONUtils.parseKeyAndValueToMapList(map.get("refresh_bg"));
        // Only one to four colours are applied; any other count, including zero, leaves the
        // default scheme. Color.parseColor throws on a string it cannot parse.
        switch (refresh_bg_list.size())
        {
            case 1:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")));
                break;
            case 2:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")),Color.parseColor(refresh_bg_list.get(1).get("color")));
                break;
            case 3:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")),Color.parseColor(refresh_bg_list.get(1).get("color")),Color.parseColor(refresh_bg_list.get(2).get("color")));
                break;
            case 4:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")),Color.parseColor(refresh_bg_list.get(1).get("color")),Color.parseColor(refresh_bg_list.get(2).get("color")),Color.parseColor(refresh_bg_list.get(3).get("color")));
                break;
        }

        // Refreshing reloads nothing; it only keeps the spinner showing for a random time.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                int x = 500;
                int y = 5000;
                Random random = new Random();
                // Spinner time in milliseconds. nextInt(5000) gives 0 to 4999, modulo 4501 maps
                // that into 0 to 4500, and adding 500 gives 500 to 5000. A draw of 4600 becomes
                // 99, so the spinner hides after 599 ms.
                int s = random.nextInt(y) % (y - x + 1) + x;
                // Handler() binds to the calling thread's looper. The refresh callback runs on the
                // main thread, so the reset also runs there, where views may be changed.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 设置为不刷新状态，将下拉进度收起来
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, s);
            }
        });



    }

    public void init2()
    {
        //创建默认的线性LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // This is the horizontal strip of horizontal_banner entries. Disabling nested scrolling
        // stops it dispatching nested scroll events to its parent.
        recyclerview.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GoldRecyclerAdapter mrecycleradapter=new GoldRecyclerAdapter(getActivity());
        recyclerview.setAdapter(mrecycleradapter);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);

        // The column count comes from icon_column_num in page_model.json; a non-numeric value
        // throws NumberFormatException.
        GridLayoutManager manager2 = new GridLayoutManager(getActivity(), Integer.parseInt(map.get("icon_column_num")));
        recyclerview2.setLayoutManager(manager2);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GoldRecyclerAdapter2 mrecycleradapter2=new GoldRecyclerAdapter2(getActivity());
        recyclerview2.setAdapter(mrecycleradapter2);
        recyclerview2.setHasFixedSize(true);
        recyclerview2.setNestedScrollingEnabled(false);
    }

    /**
     * Binds each icon entry to an item_icon row sized from that entry's img_h, img_w and item_h
     * values.
     */
    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private LayoutInflater inflater;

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

            RelativeLayout.LayoutParams paramsImag = (RelativeLayout.LayoutParams) viewHolder.imgv.getLayoutParams();
            // Width and height are both scaled by getPercentHeightSize, so the icon keeps its
            // img_w to img_h ratio on any screen.
            paramsImag.height= AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("img_h")));
            paramsImag.width=AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("img_w")));
            viewHolder.imgv.setLayoutParams(paramsImag);
            viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(list.get(position).get("name")));

            ViewGroup.LayoutParams params = viewHolder.item.getLayoutParams();
            params.height= AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("item_h")));
            viewHolder.item.setLayoutParams(params);

            String img_url = list.get(position).get("name");
            if (!img_url.startsWith("http"))
            {

                viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(list.get(position).get("name")));
            }
            else
            {
                ImagesUtils.disImg2(getActivity(), img_url, viewHolder.imgv);
            }

            // The extra image imgv_01 shows only in single-column mode, when icon_column_num is
            // exactly "1".
            if (map.get("icon_column_num").equals("1"))
            {
                viewHolder.imgv_01.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.imgv_01.setVisibility(View.GONE);
            }


            viewHolder.tv_title.setText(list.get(position).get("title"));

            // Rows without content hide the second text line; GONE rather than INVISIBLE means it
            // takes no space.
            if (!TextUtils.isEmpty(list.get(position).get("content")))
            {
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.tv_content.setText(list.get(position).get("content"));
            }
            else
            {
                viewHolder.tv_content.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Items with no url do nothing on tap. Otherwise MyWeb receives the same keys
                    // HomeBannerAdapter passes, and a missing key is stored as null.
                    if(!TextUtils.isEmpty(list.get(position).get("url")))
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("url",list.get(position).get("url"));
                        bundle.putString("title",list.get(position).get("title"));
                        bundle.putString("webcover_h",list.get(position).get("webcover_h"));
                        bundle.putString("webtitle_h",list.get(position).get("webtitle_h"));
                        bundle.putString("text_size",list.get(position).get("text_size") );
                        bundle.putString("text_color",list.get(position).get("text_color") );
                        bundle.putString("text_bg",list.get(position).get("text_bg") );
                        startActivity(MyWeb.class, bundle);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class fGoldViewHolder extends RecyclerView.ViewHolder
        {

            @ViewInject(R.id.imgv)
            ImageView imgv;
            @ViewInject(R.id.item)
            RelativeLayout item;
            @ViewInject(R.id.imgv_01)
            ImageView imgv_01;

            @ViewInject(R.id.tv_title)
            TextView tv_title;
            @ViewInject(R.id.tv_content)
            TextView tv_content;

            public fGoldViewHolder(View itemView)
            {
                super(itemView);
                // Fills the @ViewInject fields from itemView before AutoUtils scales it; the
                // fields stay null until this runs.
                x.view().inject(this,itemView);
                //添加自适应布局
                AutoUtils.autoSize(itemView);
            }
        }
    }

    /**
     * Binds each horizontal_banner entry to an item_horizontal_banner cell with a title and image.
     */
    public class GoldRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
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
            // With fewer than five entries, the cells share the screen width equally, e.g. 1080 px
            // over 3 entries gives 360 each, and any remainder is dropped by integer division.
            // From five entries on, each cell gets a fixed scaled width of 250. size is at least 1
            // here, since nothing is bound when getItemCount returns 0.
            if (size<5)
            {
                int itemWith = AutoLayoutConifg.getInstance().getScreenWidth()/size;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.relay_01.getLayoutParams();
                params.width = itemWith;
                viewHolder.relay_01.setLayoutParams(params);
            }
            else
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.relay_01.getLayoutParams();
                params.width = AutoUtils.getPercentHeightSize(250);
                viewHolder.relay_01.setLayoutParams(params);
            }

            viewHolder.tv_title.setText(horizontal_banner_list.get(position).get("title"));

            String img_url = horizontal_banner_list.get(position).get("name");
            // Same rule as the banner: a name starting with "http" is loaded remotely through
            // ImagesUtils, and anything else is treated as a drawable name.
            if (!img_url.startsWith("http"))
            {

                viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(horizontal_banner_list.get(position).get("name")));
            }
            else
            {
                ImagesUtils.disImg2(getActivity(), img_url, viewHolder.imgv);
            }



            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Cells with no url ignore taps; otherwise the entry's url, title and display
                    // keys are passed to MyWeb.
                    if(!TextUtils.isEmpty(horizontal_banner_list.get(position).get("url")))
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("url",horizontal_banner_list.get(position).get("url"));
                        bundle.putString("title",horizontal_banner_list.get(position).get("title"));
                        bundle.putString("webcover_h",horizontal_banner_list.get(position).get("webcover_h"));
                        bundle.putString("webtitle_h",horizontal_banner_list.get(position).get("webtitle_h"));
                        bundle.putString("text_size",horizontal_banner_list.get(position).get("text_size"));
                        bundle.putString("text_color",horizontal_banner_list.get(position).get("text_color"));
                        bundle.putString("text_bg",horizontal_banner_list.get(position).get("text_bg"));
                        startActivity(MyWeb.class, bundle);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontal_banner_list.size();
        }

        class fGoldViewHolder extends RecyclerView.ViewHolder
        {

            @ViewInject(R.id.imgv)
            ImageView imgv;
            @ViewInject(R.id.tv_title)
            TextView tv_title;
            @ViewInject(R.id.relay_01)
            RelativeLayout relay_01;

            public fGoldViewHolder(View itemView)
            {
                super(itemView);
                x.view().inject(this,itemView);
                //添加自适应布局
                AutoUtils.autoSize(itemView);
            }
        }
    }



}
