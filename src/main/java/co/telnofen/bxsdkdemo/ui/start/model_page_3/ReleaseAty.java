/*
 * A compose screen for a community post. Cancel closes it, and OK requires non-empty text, then
 * shows a progress dialog for 1.5 s, toasts that the post was submitted for review and finishes.
 * Picking an image goes through MultiImageSelector, and its result in onActivityResult shows a
 * thumbnail with a delete control. Tapping the thumbnail opens PhotoDetails with that single path.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/** 社区（3）发布
 */
public class ReleaseAty extends BaseActivity{
    /**
     * Last result list from the selector; null until the first pick, and passed back as the
     * selector's origin.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Request code that onActivityResult matches to recognise the selector's result.
     */
    private static final int REQUEST_IMAGE = 2;
    @ViewInject(R.id.imgv_01)
    ImageView imgv_01;
    /**
     * Path of the shown image: null before any pick, "" after delete.
     */
    private String img_path;
    @ViewInject(R.id.relay_delete)
    RelativeLayout relay_delete;
    @ViewInject(R.id.edit_02)
    EditText edit_02;

    @Override
    public int getLayoutId() {
        return R.layout.aty_release;
    }

    @Override
    public void initPresenter() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestData() {

    }
    @Override
    public void initView() {

    }
    @Event({R.id.tv_cancel,R.id.tv_ok,R.id.imgv_paizhao,R.id.relay_delete,R.id.imgv_01})
    private void Click(View view) {
        switch (view.getId()) {
            case  R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                // Only the text field is checked; an image is optional.
                if (TextUtils.isEmpty(edit_02.getText().toString())) {
                    showShortToast("分享内容不能为空");
                    return;
                }
                startProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("已提交审核！");
                        stopProgressDialog();
                        finish();
                    }
                }, 1500);
                break;
            case R.id.imgv_paizhao:
                // count(9) is set, then single() is called, and onActivityResult reads only the
                // first returned path.
                final int maxNum = 9;
                MultiImageSelector selector = MultiImageSelector.create(this);
                selector.showCamera(false);
                selector.count(maxNum);
                selector.single();
                selector.origin(mSelectPath);
                selector.start(this, REQUEST_IMAGE);
                break;
            case R.id.relay_delete:
                // Only the path and views are cleared; mSelectPath keeps the old selection, so
                // reopening the selector still gets it as origin.
                img_path = "";
                relay_delete.setVisibility(View.GONE);
                imgv_01.setVisibility(View.GONE);
                break;
            case R.id.imgv_01:
                ArrayList<String> img_recyPathList = new ArrayList<>();
                // The thumbnail is visible only after a pick, so this one-item list holds the
                // selected path; "0" is sent under "key".
                img_recyPathList.add(img_path);
                Intent intent = new Intent(this, PhotoDetails.class);
                intent.putStringArrayListExtra("data",img_recyPathList);
                intent.putExtra("key", "0");
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored and leaves any current image in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUEST_IMAGE:
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    // Assumes the result list has at least one path; the first one is both
                    // displayed and stored as img_path.
                    ImagesUtils.disImg2(this, mSelectPath.get(0), imgv_01);
                    img_path = mSelectPath.get(0);
                    relay_delete.setVisibility(View.VISIBLE);
                    imgv_01.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
