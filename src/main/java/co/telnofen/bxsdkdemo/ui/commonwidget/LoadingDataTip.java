/*
 * A vertical, centred layout built in code from a spinner and a tap-to-retry text. setLoadingTip
 * picks which of them is visible, if any, and a tap on the text calls the listener given to
 * setOnReloadListener.
 */
package co.telnofen.bxsdkdemo.ui.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while it loads (a spinner) or after it failed (a tip that retries when tapped);
 * hidden when it has finished.
 */
public class LoadingDataTip extends LinearLayout {

    public enum LoadStatus {
        loading, error, finish
    }

    public interface onReloadListener {
        void reload();
    }

    private final ProgressBar progressBar;
    private final TextView tv_tip;
    private onReloadListener reloadListener;

    /**
     * This two-argument constructor, the one layout inflation calls, is the only one.
     */
    public LoadingDataTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        tv_tip = new TextView(context);
        tv_tip.setText("加载失败，点击重试");
        tv_tip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set does nothing.
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            }
        });
        addView(tv_tip);
    }

    /**
     * loading shows the view with only the spinner, error shows it with only the tip, and finish
     * hides the whole view.
     */
    public void setLoadingTip(LoadStatus status) {
        setVisibility(status == LoadStatus.finish ? GONE : VISIBLE);
        progressBar.setVisibility(status == LoadStatus.loading ? VISIBLE : GONE);
        tv_tip.setVisibility(status == LoadStatus.error ? VISIBLE : GONE);
    }

    public void setOnReloadListener(onReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }
}
