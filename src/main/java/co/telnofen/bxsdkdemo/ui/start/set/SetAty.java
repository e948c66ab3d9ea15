/*
 * Account screen: initView shows the saved nickName, falling back to userName when the nickname is
 * empty or unset. The tv_ok button signs out and closes the screen.
 */
package co.telnofen.bxsdkdemo.ui.start.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The signed-in user's account: shows the nickname, else the user name, and signs out.
 */
public class SetAty extends BaseActivity {

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @Override
    public int getLayoutId() {
        return R.layout.aty_set;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The default of "" lets an unset nickname take the same path as an empty one.
        String nickName = PreferencesUtils.getString(this, "nickName", "");
        tv_name.setText(TextUtils.isEmpty(nickName) ? PreferencesUtils.getString(this, "userName") : nickName);
    }

    @Override
    public void requestData() {

    }

    @Event(R.id.tv_ok)
    private void Click(View view) {
        // Stores an empty name rather than removing the key; Config.isLogin treats that as signed
        // out.
        PreferencesUtils.putString(this, "userName", "");
        showShortToast("已退出登录");
        finish();
    }
}
