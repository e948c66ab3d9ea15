package co.telnofen.bxsdkdemo.ui.lar;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Sign-in. No server is named anywhere, so this signs in locally (a stand-in): any non-empty user
 * name and password are taken, and the name is saved as userName.
 */
public class LoginAty extends BaseActivity {

    @ViewInject(R.id.edit_01)
    EditText edit_01;
    @ViewInject(R.id.edit_02)
    EditText edit_02;

    @Override
    public int getLayoutId() {
        return R.layout.aty_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void requestData() {

    }

    @Event(R.id.tv_ok)
    private void Click(View view) {
        String userName = edit_01.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(edit_02.getText().toString())) {
            showShortToast("用户名和密码不能为空");
            return;
        }
        PreferencesUtils.putString(this, "userName", userName);
        showShortToast("登录成功");
        finish();
    }
}
