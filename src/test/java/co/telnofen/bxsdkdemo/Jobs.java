package co.telnofen.bxsdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;

import java.lang.reflect.Field;

/** Test helpers: start a screen as the app does, tap, let the main looper run. */
final class Jobs {

    private Jobs() {
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        freshApp();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /**
     * Robolectric makes an Application per test, while xUtils keeps the first that it is given and
     * the preferences outlive a test: on a test's first call, hand xUtils this test's Application
     * and start signed out, as a new install does.
     */
    static Application freshApp() {
        Application app = RuntimeEnvironment.getApplication();
        if (x.app() != app) {
            setStatic(x.Ext.class, "app", app);
            app.getSharedPreferences("bxsdkdemo", 0).edit().clear().commit();
        }
        return app;
    }

    /** Signs in as LoginAty does. */
    static void signIn(String userName) {
        PreferencesUtils.putString(freshApp(), "userName", userName);
    }

    /** Starts the screen that this one asked the system to open, with the intent it gave. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return start(cls, intent);
    }

    /** Taps a view and lets the main looper run what is due. */
    static void tap(View view) {
        press(view);
        idle();
    }

    /** Taps a view at a person's pace: xUtils drops a click that comes within 300 ms of the last. */
    static void press(View view) {
        try {
            setStatic(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The shown page of this class, or null. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment) && !fragment.isHidden()) {
                return cls.cast(fragment);
            }
        }
        return null;
    }
}
