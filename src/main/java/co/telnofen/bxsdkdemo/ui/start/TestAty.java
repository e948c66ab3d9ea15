/*
 * Displays one text field from a fixed JSON sample in a text view. In onCreate the JSON string is
 * parsed with JSONUtils.parseKeyAndValueToMapList, the "failMsg" value of the first resulting map
 * is read, and that text goes into tv_01. The other BaseActivity hooks are left empty.
 */
package co.telnofen.bxsdkdemo.ui.start;

import android.os.Bundle;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class TestAty extends BaseActivity {

    @ViewInject(R.id.tv_01)
    TextView tv_01;

    @Override
    public int getLayoutId() {
        return R.layout.aty_test;
    }

    @Override
    public void initView() {

    }

    @Override
    public void requestData() {

    }

    /**
     * A one-element JSON array whose object holds failMsg next to several device description
     * fields, and only failMsg is read. The doubled backslashes in the Java source keep \n escapes
     * inside the JSON text.
     */
    private String json = "[{\"brandName\":\"魅族\",\"failMsg\":\"// CRASH: com.meizu.xingyunerba (pid 11333)\\n// Short Msg: Native crash\\n// Long Msg: Native crash: Bus error\\n// Build Label: Meizu/meizu_PRO6/PRO6:7.1.1/NMF26O/1528895562:user/release-keys\\n// Build Changelist: 1528895562\\n// Build Time: 1528896237000\\n// *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\\n// Build fingerprint: 'Meizu/meizu_PRO6/PRO6:7.1.1/NMF26O/1528895562:user/release-keys'\\n// Revision: '0'\\n// ABI: 'arm'\\n// pid: 11333, tid: 11448, name: RenderThread  >>> com.meizu.xingyunerba <<<\\n// signal 7 (SIGBUS), code 1 (BUS_ADRALN), fault addr 0xeda6b349\\n//     r0 eda6b349  r1 00002001  r2 00002000  r3 00000080\\n//     r4 ffbdb1f0  r5 ffffffff  r6 7fffffff  r7 cf2b1878\\n//     r8 ce395688  r9 00000000  sl ce39567c  fp ce395678\\n//     ip eeb692d4  sp cf2b1868  lr eeb07f15  pc ef2eb62a  cpsr 48010030\\n// \\n// backtrace:\\n//     #00 pc 0004862a  /system/lib/libc.so (pthread_mutex_lock+21)\\n//     #01 pc 0002af11  /system/lib/libhwui.so\\n//     #02 pc 0002b959  /system/lib/libhwui.so (_ZN7android10uirenderer12renderthread12RenderThread10threadLoopEv+80)\\n//     #03 pc 0000e345  /system/lib/libutils.so (_ZN7android6Thread11_threadLoopEPv+140)\\n//     #04 pc 00067aeb  /system/lib/libandroid_runtime.so (_ZN7android14AndroidRuntime15javaThreadShellEPv+102)\\n//     #05 pc 00048033  /system/lib/libc.so (_ZL15__pthread_startPv+22)\\n//     #06 pc 00019a4d  /system/lib/libc.so (__start_thread+6)\\n// \\n\",\"modelName\":\"PRO 6\",\"osVersion\":\"Flyme 7.0.1.0A\"}]";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result is used as one map per array element, keyed by the JSON field names.
        ArrayList<Map<String, String>> badInfos = JSONUtils.parseKeyAndValueToMapList(json);
        // get(0) needs at least one element; with the array above it returns the first and only
        // object.
        String failMsg = badInfos.get(0).get("failMsg");
        // tv_01 is filled by @ViewInject injection and must already be set by this point.
        tv_01.setText(failMsg);
    }

    @Override
    public void initPresenter() {

    }
}
