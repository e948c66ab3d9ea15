/*
 * Hosts a left-side drawer menu and a content area, both configured from the JSON returned for
 * "sideslip_model.json". initView parses the config into map and the menu entries into map_main.
 * onCreate shows the first entry's page and fills the drawer list, and onResume redraws the drawer
 * header each time so it follows the current login state. Tapping a menu row closes the drawer,
 * stores its position in Constant.index and swaps the content fragment through addFrg. On back,
 * onBackPressed first walks back through the history of the WebView that Constant.index selects.
 */
package co.telnofen.bxsdkdemo.ui.start.model_sideslip;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.Config;
import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeSlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunitySlipFrg;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;
import co.telnofen.bxsdkdemo.ui.widget.DrawerLayout;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Main2Aty extends BaseActivity {

    @ViewInject(R.id.draw)
    public DrawerLayout draw;

    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerview;

    @ViewInject(R.id.imgv_logo)
    public ImageView imgv_logo;

    @ViewInject(R.id.tv_name)
    public TextView tv_name;

    @ViewInject(R.id.imgv_bg)
    public ImageView imgv_bg;

    /**
     * Read from config in initView; "1" ties the header's name and logo to the logged-in user, and
     * any other value shows fixed config text instead. A missing key throws where it is compared.
     */
    private String is_need_login;
    private String img_text;

    /**
     * initlayout runs first because it refreshes img_text, which the non-login branch below reads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initlayout();
        if(is_need_login.equals("1")) {
            if (Config.isLogin()) {
                // A logged-in user is shown by nickname, falling back to the stored user name when
                // the nickname is empty; logged-out users see a fixed prompt to log in.
                String nickName = PreferencesUtils.getString(this, "nickName", "");
                if (TextUtils.isEmpty(nickName)) {
                    tv_name.setText(PreferencesUtils.getString(this, "userName"));
                } else {
                    tv_name.setText(nickName);
                }
            } else {
                tv_name.setText("请先登录");
            }
        }else{
            if(TextUtils.isEmpty(img_text)){
                tv_name.setText(getResources().getString(R.string.app_name));
            }else{
            tv_name.setText(img_text);}
        }

    }

    /**
     * Only the header area is handled. It always closes the drawer, and in login mode it opens the
     * login screen when logged out or the settings screen when logged in; otherwise the tap only
     * closes the drawer.
     */
    @Event(R.id.relay_01)
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.relay_01:
                closeDraw();
                if (map.get("is_need_login").equals("1")) {
                    if (!Config.isLogin()) {
                        startActivity(LoginAty.class);
                    } else {
                        startActivity(SetAty.class);
                    }
                }
                break;
        }
    }

    public void openDraw() {
        draw.openDrawer(Gravity.LEFT);
    }

    public void closeDraw() {
        draw.closeDrawer(Gravity.LEFT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_main2;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * map holds the whole config; map_main holds the menu entries, one map per drawer row, each
     * with text, colors, sizes, image and web_url.
     */
    private Map<String, String> map;
    private Map<String, String> map_app;
    private ArrayList<Map<String, String>> map_main;

    @Override
    public void initView() {
        String json = StringUtils.getJson("sideslip_model.json", this);
        map = JSONUtils.parseKeyAndValueToMap(json);
        map_main = JSONUtils.parseKeyAndValueToMapList(map.get("main"));
        is_need_login = map.get("is_need_login");
    }

    @Override
    public void requestData() {

    }

    /**
     * In login mode the logo follows this order: with no configured logo, a logged-in user gets
     * the stored avatar and everyone else a built-in drawable. With a configured logo, a logged-in
     * user's avatar wins over it. Images whose value does not start with "http" are looked up as
     * local resources by name; the rest are loaded from the URL.
     */
    private void initlayout() {
        String img_url = map.get("img_bg");
        final String img_logo_url = map.get("img_logo");
        img_text = map.get("img_text");


        if (is_need_login.equals("1")) {
            if (TextUtils.isEmpty(img_logo_url)) {
                if (Config.isLogin()) {
                    ImagesUtils.disImgCircleNo(this, PreferencesUtils.getString(this, "imgUrl"), imgv_logo);
                } else {
                    imgv_logo.setImageResource(R.drawable.smallmine);
                }
            } else {
                // The configured logo is drawn first and then replaced below when the user is
                // logged in.
                if (!img_logo_url.startsWith("http")) {
                    imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo_url));
                } else {
                    ImagesUtils.disImgCircleNo(this, img_logo_url, imgv_logo);
                }
                if(Config.isLogin()){
                    ImagesUtils.disImgCircleNo(this, PreferencesUtils.getString(this, "imgUrl"), imgv_logo);
                }else{
                    if (!img_logo_url.startsWith("http")) {
                        imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo_url));
                    } else {
                        ImagesUtils.disImgCircleNo(this, img_logo_url, imgv_logo);
                    }
                }
            }
        }else{
            // Outside login mode the name falls back to the app name when img_text is empty, and
            // an empty logo value leaves the current image unchanged.
            if(TextUtils.isEmpty(img_text)){
                tv_name.setText(getResources().getString(R.string.app_name));
            }else{

            tv_name.setText(img_text);}
            if (!TextUtils.isEmpty(img_logo_url)) {
                if (!img_logo_url.startsWith("http")) {
                    imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo_url));
                } else {
                    ImagesUtils.disImgCircleNo(this, img_logo_url, imgv_logo);
                }
            }
        }


        // img_bg must be present, since startsWith on a missing value throws.
        if (!img_url.startsWith("http")) {
            imgv_bg.setImageResource(StringUtils.getImageResourceId(img_url));
        } else {
            ImagesUtils.disImg2(this, img_url, imgv_bg);
        }
    }

    /**
     * map_main is used right after super.onCreate, so initView must have parsed the config by
     * then; an empty "main" list throws on get(0).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting the index ties back navigation to the first page, which addFrg shows next with
        // index "0".
        Constant.index = 0;
        addFrg(map_main.get(0).get("web_url"), "0");
        setBackTwo(true);

        GridLayoutManager manager = new GridLayoutManager(this, 1);
        // A one-span vertical grid behaves as a simple list of drawer rows.
        recyclerview.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        GoldRecyclerAdapter adapter = new GoldRecyclerAdapter(this);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fralay_content;
    }

    private WebView nowWebView;
    private int p;

    /**
     * Maps Constant.index 0..8 onto webView1..webView9; for example index 3 selects webView4. Any
     * other index leaves nowWebView at whatever it held before.
     */
    private void getWebview() {
        switch (Constant.index) {
            case 0:
                nowWebView = Constant.webView1;
                break;
            case 1:
                nowWebView = Constant.webView2;
                break;
            case 2:
                nowWebView = Constant.webView3;
                break;
            case 3:
                nowWebView = Constant.webView4;
                break;
            case 4:
                nowWebView = Constant.webView5;
                break;
            case 5:
                nowWebView = Constant.webView6;
                break;
            case 6:
                nowWebView = Constant.webView7;
                break;
            case 7:
                nowWebView = Constant.webView8;
                break;
            case 8:
                nowWebView = Constant.webView9;
                break;
        }
    }

    /**
     * While the current page's WebView has history, back steps through it. Only when there is no
     * such view, or no history, does the normal back handling run.
     */
    @Override
    public void onBackPressed() {
        getWebview();
        if (nowWebView != null && nowWebView.canGoBack()) {
            nowWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void addFrg(String web_url, String index) {
        // A non-http value names a local page model; otherwise fall back to the index
        if (!TextUtils.isEmpty(web_url) && !web_url.startsWith("http")) {

        } else {
            web_url = index;
        }
        // The key picks the page. "page_model" and "page_model_3" open their slip fragments.
        // Anything else, such as an http URL at index 2 (now "2") or an unknown local name, opens
        // c6Frg with the index passed as an argument.
        switch (web_url) {
            case "page_model":
                addFragment(cHomeSlipFrg.class, null);
                break;
            case "page_model_3":
                addFragment(CommunitySlipFrg.class, null);
                break;
            default:
                addFragment(c6Frg.class, null, index);
                break;
        }
    }

    public class GoldRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public GoldRecyclerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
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
            ViewHolder2 viewHolder = (ViewHolder2) holder;
            // Row text size is in design units, scaled by screen width to pixels; a missing or
            // non-numeric size, or a bad color, throws during binding.
            viewHolder.tv_name.setText(map_main.get(position).get("text"));
            viewHolder.tv_name.setTextColor(Color.parseColor(map_main.get(position).get("text_color")));
            viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map_main.get(position).get("text_size"))));
            final String img_url = map_main.get(position).get("img");

            // Row images follow the same rule as the header: values not starting with "http" are
            // local resource names, the rest are URLs.
            if (!img_url.startsWith("http")) {
                viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(img_url));
            } else {
                ImagesUtils.disImg2(Main2Aty.this, img_url, viewHolder.imgv);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    closeDraw();
                    // The index is stored before the page is swapped, so a later back press
                    // targets this row's WebView.
                    Constant.index = position;
                    addFrg(map_main.get(position).get("web_url"), position + "");


                }
            });

        }

        @Override
        public int getItemCount() {
            return map_main.size();
        }

        /**
         * Fields are filled by xUtils injection from the inflated item_cehua view.
         */
        class ViewHolder2 extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tv_name)
            TextView tv_name;

            @ViewInject(R.id.imgv)
            ImageView imgv;

            public ViewHolder2(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
            }
        }
    }
}
