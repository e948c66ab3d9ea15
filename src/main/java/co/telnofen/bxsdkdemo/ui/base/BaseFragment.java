/*
 * Shared base for pages: onCreateView runs the whole start-up before returning its root view. As a
 * result, initView and requestDatas see the injected views, but the root is not yet attached to
 * its parent. The toast and dialog helpers cast the host to BaseActivity and call its methods, so
 * any other host throws ClassCastException.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base of every page: inflates the layout, injects the views (xUtils), then calls initPresenter,
 * initView and requestDatas. The host is a BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    /**
     * Optional: this is a no-op unless a page overrides it.
     */
    public void requestDatas() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the FragmentManager adds the returned view to the container itself.
        View rootView = inflater.inflate(getLayoutResource(), container, false);
        x.view().inject(this, rootView);
        initPresenter();
        initView();
        requestDatas();
        return rootView;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showShortToast(String text) {
        ((BaseActivity) getActivity()).showShortToast(text);
    }

    public void startProgressDialog() {
        ((BaseActivity) getActivity()).startProgressDialog();
    }

    public void stopProgressDialog() {
        ((BaseActivity) getActivity()).stopProgressDialog();
    }
}
