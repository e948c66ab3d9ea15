/*
 * Builds the side-slip drawer screen: a header with a background image, a logo and a name, above a
 * single-column menu list, all read from sideslip_model.json. initView parses the file once. Each
 * onResume fills the header through initlayout and then sets the name, which depends on the
 * is_need_login flag and the login state. Tapping a menu row stores its position in the shared
 * Constant.index, which c6Frg.initView reads, and closes the screen. The header rows either close
 * the screen or, when login is required, open the login or settings screen.
 */
package co.telnofen.bxsdkdemo.ui.start.model_sideslip;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import co.telnofen.bxsdkdemo.ui.base.Config;
import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Describe: 侧滑样式的模板 利用recyclerview 顶部是头像和名称 下面是menu
 */

public class cLeftAty extends BaseActivity{

    @ViewInject(R.id.relay_top)
    public RelativeLayout relayTop;
    @ViewInject(R.id.imgv_logo)
    public ImageView imgv_logo;
    @ViewInject(R.id.tv_name)
    public TextView tv_name;
    @ViewInject(R.id.imgv_bg)
    public ImageView imgv_bg;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerview;
    private Map<String, String> map;
    private ArrayList<Map<String, String>> map_main;
    private String is_need_login;
    private String img_text;

    @Override
    public int getLayoutId() {
        return R.layout.caty_sideslip;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        String json = StringUtils.getJson("sideslip_model.json", this);
        map = JSONUtils.parseKeyAndValueToMap(json);
        map_main = JSONUtils.parseKeyAndValueToMapList(map.get("main"));
        // is_need_login is compared with "1" in several places, so the JSON must provide it; if
        // the key is missing, those equals calls throw.
        is_need_login = map.get("is_need_login");
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so the header picks up a login or logout made on another screen.
        initlayout();

        // When login is required, a non-empty nickName is shown first, then the stored userName,
        // and a logged-out user sees a prompt. Otherwise the configured img_text is shown, with
        // the app name as the fallback.
        if (is_need_login.equals("1")) {
            if (Config.isLogin()) {
                String nickName = PreferencesUtils.getString(this, "nickName", "");
                if (TextUtils.isEmpty(nickName)) {
                    tv_name.setText(PreferencesUtils.getString(this, "userName"));
                } else {
                    tv_name.setText(nickName);
                }
            } else {
                tv_name.setText("请先登录");
            }
        } else {
            if (TextUtils.isEmpty(img_text)) {
                tv_name.setText(getResources().getString(R.string.app_name));
            } else {
                tv_name.setText(img_text);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetTranslanteBar();
        // A GridLayoutManager with one span acts as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerview.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        GoldRecyclerAdapter goldRecyclerAdapter = new GoldRecyclerAdapter(this);
        recyclerview.setAdapter(goldRecyclerAdapter);
    }

    private void initlayout() {
        String img_url = map.get("img_bg");
        String img_logo_url = map.get("img_logo");
        img_text = map.get("img_text");
        //是否需要登录
        if (is_need_login.equals("1")) {//需要
            // If a logo is configured, it is shown first and then replaced by the user's avatar
            // when logged in. If none is configured, the avatar or the default smallmine drawable
            // is used.
            if (!TextUtils.isEmpty(img_logo_url)) {
                if (!img_logo_url.startsWith("http")) {
                    imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo_url));
                } else {
                    ImagesUtils.disImg2(this, img_logo_url, imgv_logo);
                }
                if (Config.isLogin()) {
                    ImagesUtils.disImgCircleNo(this, PreferencesUtils.getString(this, "imgUrl"), imgv_logo);
                } else {
                    if (!img_logo_url.startsWith("http")) {
                        imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo_url));
                    } else {
                        ImagesUtils.disImg2(this, img_logo_url, imgv_logo);
                    }
                }
            } else {
                if (Config.isLogin()) {
                    ImagesUtils.disImgCircleNo(this, PreferencesUtils.getString(this, "imgUrl"), imgv_logo);
                } else {
                    imgv_logo.setImageResource(R.drawable.smallmine);
                }
            }
        } else {//不需要
            if (TextUtils.isEmpty(img_text)) {
                tv_name.setText(getResources().getString(R.string.app_name));
            } else {
                tv_name.setText(img_text);
            }
            if (TextUtils.isEmpty(img_logo_url)){
                // With no logo configured, the layout's logo stays.
            } else if (!img_logo_url.startsWith("http")) {
                imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo_url));
            } else {
                ImagesUtils.disImg2(this, img_logo_url, imgv_logo);
            }
        }
        // Image values that do not start with "http" are treated as local drawable names and
        // resolved by StringUtils.getImageResourceId; all others load from the network. img_bg has
        // no empty check, so it must be present.
        if (!img_url.startsWith("http")) {
            imgv_bg.setImageResource(StringUtils.getImageResourceId(img_url));
        } else {
            ImagesUtils.disImg2(this, img_url, imgv_bg);
        }
    }

    @Event(value = {R.id.relay_top, R.id.relay_01})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.relay_top:
                finish();
                break;
            case R.id.relay_01:
                // The second header row does something only when login is required. It opens
                // LoginAty or SetAty depending on the login state and then closes the drawer;
                // otherwise the tap is ignored.
                if (map.get("is_need_login").equals("1")) {
                    if (!Config.isLogin()) {
                        startActivity(LoginAty.class);
                    } else {
                        startActivity(SetAty.class);
                    }
                    finish();
                }
                break;
        }
    }

    public class GoldRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public GoldRecyclerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_cehua, parent, false);
            return new ViewHolder2(view);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            ViewHolder2 viewHolder2 = (ViewHolder2) holder;
            // Each row reads "text" and "img" from the main entry at its position. getItemCount
            // uses the same list, so every position is in range.
            viewHolder2.tv_name.setText(map_main.get(position).get("text"));
            String img_url = map_main.get(position).get("img");
            if (!img_url.startsWith("http")) {
                viewHolder2.imgv.setImageResource(StringUtils.getImageResourceId(img_url));
            } else {
                ImagesUtils.disImg2(cLeftAty.this, img_url, viewHolder2.imgv);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position becomes the shared page index before the drawer closes.
                    Constant.index = position;
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return map_main.size();
        }

        class ViewHolder2 extends RecyclerView.ViewHolder {

            @ViewInject(R.id.tv_name)
            TextView tv_name;
            @ViewInject(R.id.imgv)
            ImageView imgv;

            public ViewHolder2(View itemView) {
                super(itemView);
                // Injection binds the annotated fields to views inside itemView, so they are ready
                // before onBindViewHolder uses them.
                x.view().inject(this, itemView);
            }
        }
    }
}
