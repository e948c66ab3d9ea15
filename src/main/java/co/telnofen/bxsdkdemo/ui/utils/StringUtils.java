package co.telnofen.bxsdkdemo.ui.utils;

import android.content.Context;

import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    /** The text of a file in assets/, or an empty string when it can't be read. */
    public static String getJson(String fileName, Context context) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** The drawable of that name, or 0 when there is none. */
    public static int getImageResourceId(String name) {
        return x.app().getResources().getIdentifier(name, "drawable", x.app().getPackageName());
    }
}
