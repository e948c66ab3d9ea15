/*
 * Shows one tab's list of community posts, built from a JSON string passed in when the fragment is
 * created. getInstance stores the string in the arguments, initView parses it into a list of
 * string maps, and onActivityCreated attaches a one-column RecyclerView whose adapter reads that
 * shared list for each row. Tapping a row's content image opens PhotoDetails, and tapping a row
 * with a web_url opens MyWeb. Pull-to-refresh reloads nothing; it only hides the spinner after a
 * random delay.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_3;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommunityDetalisFrg extends BaseFragment {

    @ViewInject(R.id.recyclerview2)
    RecyclerView recyclerview2;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One map per post, filled by initView. The adapter reads it by position, so it must be
     * assigned before the RecyclerView asks for the item count.
     */
    private ArrayList<Map<String, String>> list;

    /**
     * The raw JSON travels as the "content" argument rather than as a constructor parameter, so
     * the fragment can be rebuilt with its data.
     */
    public static CommunityDetalisFrg getInstance(String content) {
        CommunityDetalisFrg sf = new CommunityDetalisFrg();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_community_details;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {
        String content = getArguments().getString("content");
        // Each element becomes a map of string fields such as text_name, img_head and web_url,
        // which onBindViewHolder reads by key.
        list = JSONUtils.parseKeyAndValueToMapList(content);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A grid with span count 1 lays rows out as a single vertical list.
        GridLayoutManager manager2 = new GridLayoutManager(getActivity(), 1);
        recyclerview2.setLayoutManager(manager2);
        GoldRecyclerAdapter2 adapter2 = new GoldRecyclerAdapter2(getActivity());
        recyclerview2.setAdapter(adapter2);
        recyclerview2.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not take scroll events from an enclosing
        // scroll container.
        recyclerview2.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int min = 500, max = 5000, num;
                Random random = new Random();
                // nextInt(5000) gives 0..4999; taken modulo 4501 and shifted by 500, this gives
                // 500..5000 ms. For example, 4700 % 4501 = 199, which gives a delay of 699 ms.
                num = random.nextInt(max) % (max - min + 1) + min;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the refresh indicator is cleared; the list and adapter are left
                        // unchanged.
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
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_community_details, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Safe to cast because onCreateViewHolder creates only this holder type.
            final fGoldViewHolder viewHolder = (fGoldViewHolder) holder;

            viewHolder.tv_name.setText(list.get(position).get("text_name"));
            viewHolder.tv_content.setText(list.get(position).get("text_content"));
            viewHolder.tv_01.setText(list.get(position).get("text_stars_number"));
            viewHolder.tv_02.setText(list.get(position).get("text_comment_number"));
            viewHolder.tv_time.setText(list.get(position).get("text_time"));
            String img_url = list.get(position).get("img_head");
            // Values without an http prefix are treated as a local drawable name and resolved to a
            // resource id. Web URLs are loaded through ImagesUtils.disImgCircleNo instead.
            if (!img_url.startsWith("http")) {
                viewHolder.imgv_head.setImageResource(StringUtils.getImageResourceId(img_url));
            } else {
                ImagesUtils.disImgCircleNo(getActivity(), img_url, viewHolder.imgv_head);
            }

            final String img_url2 = list.get(position).get("img_content");
            // The content image shows only for a non-empty http URL. Any other value hides it,
            // which also collapses its space in the row.
            if (!TextUtils.isEmpty(img_url2) && img_url2.startsWith("http")) {
                viewHolder.imgv_01.setVisibility(View.VISIBLE);
                ImagesUtils.disImg2(getActivity(), img_url2, viewHolder.imgv_01);
            } else {
                viewHolder.imgv_01.setVisibility(View.GONE);
            }

            viewHolder.imgv_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> img_recyPathList = new ArrayList<>();
                    // The viewer gets a one-element list holding just this image, with "0" as its
                    // "key" extra.
                    img_recyPathList.add(img_url2);
                    Intent intent = new Intent(getActivity(), PhotoDetails.class);
                    intent.putStringArrayListExtra("data", img_recyPathList);
                    intent.putExtra("key", "0");
                    startActivity(intent);
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a web_url do nothing when tapped.
                    if (!TextUtils.isEmpty(list.get(position).get("web_url"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", list.get(position).get("web_url"));
                        bundle.putString("title", list.get(position).get("web_text"));
                        // Some keys are renamed for MyWeb: web_title_h becomes webtitle_h,
                        // web_text_size becomes text_size, web_text_color becomes text_color, and
                        // web_text_bg becomes text_bg.
                        bundle.putString("webcover_h", list.get(position).get("webcover_h"));
                        bundle.putString("webtitle_h", list.get(position).get("web_title_h"));
                        bundle.putString("text_size", list.get(position).get("web_text_size"));
                        bundle.putString("text_color", list.get(position).get("web_text_color"));
                        bundle.putString("text_bg", list.get(position).get("web_text_bg"));
                        startActivity(MyWeb.class, bundle);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows the parsed list directly.
            return list.size();
        }

        class fGoldViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.tv_name)
            TextView tv_name;
            @ViewInject(R.id.tv_content)
            TextView tv_content;
            @ViewInject(R.id.tv_01)
            TextView tv_01;
            @ViewInject(R.id.tv_02)
            TextView tv_02;
            @ViewInject(R.id.tv_time)
            TextView tv_time;
            @ViewInject(R.id.imgv_head)
            ImageView imgv_head;
            @ViewInject(R.id.imgv_01)
            ImageView imgv_01;

            public fGoldViewHolder(View itemView) {
                super(itemView);
                // xUtils fills the @ViewInject fields from itemView, and AutoUtils then rescales
                // the inflated row's dimensions to the screen.
                x.view().inject(this, itemView);
                AutoUtils.autoSize(itemView);
            }

        }

    }


}
