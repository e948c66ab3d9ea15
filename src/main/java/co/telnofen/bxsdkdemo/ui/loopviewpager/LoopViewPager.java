package co.telnofen.bxsdkdemo.ui.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, once setLooperPic(true) is called, turns to the next page every few seconds,
 * from the last back to the first.
 */
public class LoopViewPager extends ViewPager {

    private static final long DELAY = 3000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, DELAY);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean looperPic) {
        removeCallbacks(turn);
        if (looperPic) {
            postDelayed(turn, DELAY);
        }
    }
}
