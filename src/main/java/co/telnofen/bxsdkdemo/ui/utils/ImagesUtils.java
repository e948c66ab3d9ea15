package co.telnofen.bxsdkdemo.ui.utils;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Loads a URL or a file path into an ImageView (xUtils).
 */
public class ImagesUtils {

    public static void disImg2(Context context, String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    /** The same, cropped round. */
    public static void disImgCircleNo(Context context, String url, ImageView imageView) {
        x.image().bind(imageView, url, new ImageOptions.Builder().setCircular(true).build());
    }
}
