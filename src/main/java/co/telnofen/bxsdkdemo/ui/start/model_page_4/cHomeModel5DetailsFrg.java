/*
 * Shows one tab's list of entries, parsed from a JSON string passed in through getInstance, as a
 * single-column RecyclerView. getInstance stores the string in the arguments, initView parses it
 * into the shared list, and onActivityCreated attaches an adapter whose count, binding and click
 * handling all read that list. Tapping a row with a non-empty web_url opens MyWeb, passing the
 * row's web settings in a Bundle. Pull-to-refresh loads nothing new; it only hides the spinner
 * after a random delay.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_4;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class cHomeModel5DetailsFrg extends BaseFragment{

    /**
     * Rows parsed from the "content" argument, one map per entry keyed by field name. The adapter
     * reads it for every count, bind and click, so initView must fill it before the RecyclerView
     * asks for items.
     */
    private ArrayList<Map<String,String>> list;

    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.recyclerview2)
    RecyclerView recyclerview2;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode5_detalis;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // getArguments() is only filled by getInstance; an instance built without it has no
        // arguments and this call throws.
        String content = getArguments().getString("content");
        list = JSONUtils.parseKeyAndValueToMapList(content);
    }

    /**
     * Puts the JSON string under "content", the same key initView reads, so the list can be
     * rebuilt whenever the fragment is recreated from its arguments.
     */
    public static cHomeModel5DetailsFrg getInstance(String content){
        cHomeModel5DetailsFrg detalisFrg=new cHomeModel5DetailsFrg();
        Bundle bundle=new Bundle();
        bundle.putString("content",content);
        detalisFrg.setArguments(bundle);
        return detalisFrg;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A grid with span count 1 lays rows out as a plain vertical list.
        GridLayoutManager manager2 = new GridLayoutManager(getActivity(), 1);
        recyclerview2.setLayoutManager(manager2);
        GoldRecyclerAdapter2 adapter2 = new GoldRecyclerAdapter2(getActivity());
        recyclerview2.setAdapter(adapter2);
        recyclerview2.setHasFixedSize(true);
        recyclerview2.setNestedScrollingEnabled(false);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stop the refresh indicator after a random delay
                int min = 500;
                int max = 5000;
                Random random = new Random();
                // nextInt(5000) gives 0..4999, and % 4501 folds 4501..4999 back onto 0..498, so
                // the delay lands in 500..5000 ms. For example 3000 gives 3000 % 4501 + 500 = 3500
                // ms, while 4700 gives 199 + 500 = 699 ms.
                int num = random.nextInt(max) % (max - min + 1) + min;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, num);
            }
        });
    }

    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public GoldRecyclerAdapter2(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_page_model4_details, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder viewHolder = (fGoldViewHolder) holder;
            // A row lacking "text_name" or "text_time" gets null here, which the TextView shows as
            // empty text.
            viewHolder.tv_name.setText(list.get(position).get("text_name"));
            viewHolder.tv_time.setText(list.get(position).get("text_time"));
            LogUtil.e("ddddddddddddddddddddddd"+list.get(position).get("text_name"));
            // The listener is rebuilt on each bind and captures that bind's position, which stays
            // valid because the list is not changed after parsing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a web_url are not clickable in effect. The values are passed on
                    // under different keys: web_text becomes "title", web_title_h becomes
                    // "webtitle_h", and the web_text_* values drop their "web_" prefix.
                    if(!TextUtils.isEmpty(list.get(position).get("web_url"))){
                        Bundle bundle=new Bundle();
                        bundle.putString("url",list.get(position).get("web_url"));
                        bundle.putString("title",list.get(position).get("web_text"));
                        bundle.putString("webcover_h",list.get(position).get("webcover_h"));
                        bundle.putString("webtitle_h",list.get(position).get("web_title_h"));
                        bundle.putString("text_size",list.get(position).get("web_text_size"));
                        bundle.putString("text_color",list.get(position).get("web_text_color"));
                        bundle.putString("text_bg",list.get(position).get("web_text_bg"));
                        startActivity(MyWeb.class,bundle);
                    }


                }
            });
        }

        @Override
        public int getItemCount() {
            // Throws if initView has not parsed the list yet.
            return list.size();
        }

        /**
         * Fields are bound by xUtils injection from the item view, and AutoUtils then rescales
         * that view's sizes for the current screen.
         */
        class fGoldViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tv_name)
            TextView tv_name;

            @ViewInject(R.id.tv_time)
            TextView tv_time;

            public fGoldViewHolder(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
                AutoUtils.autoSize(itemView);
            }
        }
    }

}
