package co.telnofen.bxsdkdemo.ui.base;

import android.app.Application;

import com.zhy.autolayout.config.AutoLayoutConifg;

import org.xutils.x;

/**
 * The app's Application: starts xUtils and reads the design size for AutoLayout.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        AutoLayoutConifg.getInstance().init(this);
    }
}
