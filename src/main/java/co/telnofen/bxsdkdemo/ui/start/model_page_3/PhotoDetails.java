/*
 * Full-screen image viewer: initView builds a pager adapter over the string list in the data
 * extra. Each page is an ImageView loaded through xUtils, and the pager then jumps to the page
 * whose index the key extra holds as text.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_3;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * Shows the images (paths or URLs) of the extra "data", one a page, from the position in "key".
 */
public class PhotoDetails extends BaseActivity {

    @ViewInject(R.id.vp)
    ViewPager vp;

    @Override
    public int getLayoutId() {
        return R.layout.aty_photo_details;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The data extra must be present, since the adapter reads this list for every count and
        // page.
        final ArrayList<String> list = getIntent().getStringArrayListExtra("data");
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself, so each page's key object is its
                // own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoDetails.this);
                ImagesUtils.disImg2(PhotoDetails.this, list.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's kept range are removed here and rebuilt by
                // instantiateItem when they come back.
                container.removeView((View) object);
            }
        });
        // key is a string parsed here; for example, "1" with three images opens the second one.
        // This call follows setAdapter so the index falls within the count.
        vp.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("key")));
    }

    @Override
    public void requestData() {

    }
}
