package co.telnofen.bxsdkdemo.ui.base;

import android.text.TextUtils;

import org.xutils.x;

/**
 * Sign-in state: a user is signed in while a userName is saved (LoginAty saves it, SetAty clears it).
 */
public class Config {

    public static boolean isLogin() {
        return !TextUtils.isEmpty(PreferencesUtils.getString(x.app(), "userName"));
    }
}
