/*
 * Supplies the pages of a ViewPager banner, one ImageView per entry in a list of string maps. Each
 * entry's "name" picks the image, either a drawable name or an http address. A tap on a page whose
 * entry has a non-empty "url" opens MyWeb with that entry's url, title and display values in a
 * Bundle. setBannerData provides the entries, which are then read by position whenever a page is
 * built or tapped.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class HomeBannerAdapter extends PagerAdapter
{
    private BaseActivity context;
    private ArrayList<Map<String,String>> bannerInfoList;


    public HomeBannerAdapter(BaseActivity context)
    {
        // Starts empty, so getCount returns 0 until setBannerData runs.
        this.bannerInfoList = new ArrayList<>();
        this.context = context;
    }

    public void setBannerData( ArrayList<Map<String,String>> bannerInfoList )
    {
        // Replaces the contents rather than the reference, so the adapter keeps its own list.
        // cHomeFrg calls this before setAdapter, so the pager sees the filled list when it first
        // builds pages.
        this.bannerInfoList.clear();
        this.bannerInfoList.addAll(bannerInfoList);
    }

    @Override
    public int getCount()
    {
        return bannerInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object)
    {
        view.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position)
    {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String img_url = bannerInfoList.get(position).get("name");
        // A name not beginning with "http" is treated as a drawable name. An entry with no "name"
        // throws here.
        if (!img_url.startsWith("http"))
        {

            imageView.setImageResource(StringUtils.getImageResourceId(bannerInfoList.get(position).get("name")));
        }
        else
        {
            ImagesUtils.disImg2(context, img_url, imageView);
        }
        view.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!TextUtils.isEmpty(bannerInfoList.get(position).get("url")))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("url",bannerInfoList.get(position).get("url"));
                    bundle.putString("title",bannerInfoList.get(position).get("title"));
                    bundle.putString("webcover_h", bannerInfoList.get(position).get("webcover_h"));
                    bundle.putString("webtitle_h",bannerInfoList.get(position).get("webtitle_h"));
                    bundle.putString("text_size",bannerInfoList.get(position).get("text_size"));
                    bundle.putString("text_color",bannerInfoList.get(position).get("text_color"));
                    bundle.putString("text_bg",bannerInfoList.get(position).get("text_bg"));
                    context.startActivity(MyWeb.class, bundle);
                }
            }
        });
        return imageView;
    }
}
