package co.telnofen.bxsdkdemo.ui.base;

import android.webkit.WebView;

/**
 * The side menu's current entry, and the WebView of each web page entry (for back).
 */
public class Constant {

    public static int index;

    public static WebView webView1;
    public static WebView webView2;
    public static WebView webView3;
    public static WebView webView4;
    public static WebView webView5;
    public static WebView webView6;
    public static WebView webView7;
    public static WebView webView8;
    public static WebView webView9;
}
