package co.telnofen.bxsdkdemo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support DrawerLayout under the name that Main2Aty's layout uses.
 */
public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
