/*
 * Builds the bottom tab bar from the bundled app.json. initView parses the file into map and the
 * "main" entries into list_main. onCreate then sizes the bar from bottom_h, inflates one tab per
 * entry with its text and icon, and selects the first tab. selectTab marks the tapped tab and
 * shows the page its web_url names through addFragment in fralay_content. Each page class is
 * therefore created once and later only shown again.
 */
package co.telnofen.bxsdkdemo.ui.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2.cHomeModel2Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunityFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_4.cHomeModel5Frg;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * The bottom-tab home: one tab per "main" entry of app.json, laid over the bottom of the page,
 * each showing the page that its web_url names.
 */
public class MainAty extends BaseActivity {

    @ViewInject(R.id.linlay_tab)
    LinearLayout linlay_tab;

    /**
     * Top-level keys of app.json with their values as text; nested parts such as main stay as JSON
     * text.
     */
    private Map<String, String> map;
    /**
     * One map per main entry, read by the keys text, img and web_url.
     */
    private ArrayList<Map<String, String>> list_main;

    @Override
    public int getLayoutId() {
        return R.layout.aty_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        String json = StringUtils.getJson("app.json", this);
        map = JSONUtils.parseKeyAndValueToMap(json);
        list_main = JSONUtils.parseKeyAndValueToMapList(map.get("main"));
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs setContentView, the injection and initView, so linlay_tab, map and
        // list_main are ready only after this call.
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams params = linlay_tab.getLayoutParams();
        // bottom_h is an integer in design units, scaled to this screen's height by AutoLayout. A
        // missing or non-numeric value makes parseInt throw.
        params.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("bottom_h")));
        linlay_tab.setLayoutParams(params);
        for (int i = 0; i < list_main.size(); i++) {
            // Copied to a final local so the click listener can use it.
            final int position = i;
            View tab = LayoutInflater.from(this).inflate(R.layout.item_tab, linlay_tab, false);
            ((TextView) tab.findViewById(R.id.tv_name)).setText(list_main.get(i).get("text"));
            ImageView imgv = tab.findViewById(R.id.imgv);
            String img_url = list_main.get(i).get("img");
            // A value that does not start with http is taken as a drawable name;
            // getImageResourceId gives 0 when no such drawable exists.
            if (!img_url.startsWith("http")) {
                imgv.setImageResource(StringUtils.getImageResourceId(img_url));
            } else {
                ImagesUtils.disImg2(this, img_url, imgv);
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            linlay_tab.addView(tab);
        }
        // The first entry is shown at start, so list_main needs at least one entry.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < linlay_tab.getChildCount(); i++) {
            // Selected state goes to the tapped tab alone.
            linlay_tab.getChildAt(i).setSelected(i == position);
        }
        // A web_url other than these four changes no page, yet the tab still shows as selected.
        switch (list_main.get(position).get("web_url")) {
            case "page_model":
                // The empty index keeps a single instance per class, which is reused on each later
                // tap.
                addFragment(cHomeFrg.class, null);
                break;
            case "page_model_2":
                addFragment(cHomeModel2Frg.class, null);
                break;
            case "page_model_3":
                addFragment(CommunityFrg.class, null);
                break;
            case "page_model_4":
                addFragment(cHomeModel5Frg.class, null);
                break;
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fralay_content;
    }

    /** Opens the signed-in user's account screen. */
    public void toMine() {
        startActivity(SetAty.class);
    }
}
