/*
 * Shared base for screens: the start-up order in onCreate lets a subclass's initView use its
 * injected views. The helpers below cover opening screens, toasts, one reusable loading dialog and
 * an optional two-press back. addFragment switches pages, showing one at a time in the view named
 * by getFragmentContainerId.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.Toast;

import org.xutils.x;

/**
 * Base of every screen: sets the layout, injects the views (xUtils), then calls initPresenter,
 * initView and requestData.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Made on the first startProgressDialog and reused after that, so its message is set only
     * once.
     */
    private ProgressDialog progressDialog;
    private boolean backTwo;
    /**
     * The uptimeMillis of the last back press that only showed the tip; it is 0 until the first
     * such press.
     */
    private long backTime;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public abstract void requestData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Injection has to follow setContentView, because the annotated ids are looked up in that
        // layout.
        x.view().inject(this);
        initPresenter();
        initView();
        requestData();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never started.
     */
    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** Lets the page draw under a translucent status bar. */
    public void SetTranslanteBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** With true, back must be pressed twice within two seconds to leave. */
    public void setBackTwo(boolean backTwo) {
        this.backTwo = backTwo;
    }

    @Override
    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        // Example with backTwo set: a press at 10000 stores 10000 and returns. A second press at
        // 11500 is 1500 apart, so the screen leaves. A second press at 12500 would instead be 2500
        // apart, store 12500 and show the tip again. Without backTwo, every press leaves at once.
        if (backTwo && (backTime == 0 || now - backTime > 2000)) {
            backTime = now;
            showShortToast("再按一次退出");
            return;
        }
        super.onBackPressed();
    }

    /** The view that addFragment shows its pages in. */
    protected int getFragmentContainerId() {
        // Subclasses that call addFragment override this with their container's id, as MainAty
        // does.
        return 0;
    }

    public void addFragment(Class<? extends Fragment> cls, Bundle bundle) {
        addFragment(cls, bundle, "");
    }

    /**
     * Shows the page of this class and index, reusing the one already added, and hides the rest.
     */
    public void addFragment(Class<? extends Fragment> cls, Bundle bundle, String index) {
        FragmentManager manager = getSupportFragmentManager();
        // The index lets one class have several instances side by side; with "" each class has one
        // instance.
        String tag = cls.getName() + index;
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        // Every added page except the one being shown is hidden rather than removed, so those
        // pages keep their views and state.
        for (Fragment added : manager.getFragments()) {
            if (added != fragment) {
                transaction.hide(added);
            }
        }
        if (fragment == null) {
            transaction.add(getFragmentContainerId(), Fragment.instantiate(this, cls.getName(), bundle), tag);
        } else {
            transaction.show(fragment);
        }
        // Runs even after the state has been saved, where a plain commit would throw; such a
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
