/*
 * Shows a list of text entries in a dialog and reports the tapped entry to a listener. The
 * constructor only stores the context, listener and list. onCreate inflates the layout, attaches a
 * single-column grid adapter that reads each map's "text" value, and sets the window size. Tapping
 * a row dismisses the dialog and then passes that row's text to DialogExitListen.call.
 */
package co.telnofen.bxsdkdemo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  自定义Dialog
 */
public class DialogM extends Dialog {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Receives the tapped row's text; when it is null, tapping a row neither dismisses the dialog
     * nor calls anything.
     */
    private DialogExitListen callPhoneListen;
    /**
     * One map per row, and only the "text" key is read; it must be non-null because the item count
     * and every binding read it directly.
     */
    private ArrayList<Map<String, String>> list_text;

    /**
     * 上下文和数据源
     */
    public DialogM(Context context, DialogExitListen callPhoneListen, ArrayList<Map<String, String>> list_text) {
        super(context, R.style.dialog);
        this.context = context;
        this.callPhoneListen = callPhoneListen;
        this.list_text = list_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_m);
        // The MATCH_PARENT width set here is replaced by the 80% width at the end of onCreate,
        // while the WRAP_CONTENT height stays.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = findViewById(R.id.recyclerview);//一般以下代码在oncreate方法里,加载一次就够了,所以别漏了
        // A span count of 1 turns the grid into a single vertical column of rows.
        GridLayoutManager manager2 = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(manager2);
        GoldRecyclerAdapter2 adapter2 = new GoldRecyclerAdapter2(context);
        recyclerView.setAdapter(adapter2);
        recyclerView.setHasFixedSize(true);//如果item的内容大小不会改变，可以设置此属性提高RecyclerView性能
        recyclerView.setNestedScrollingEnabled(false);

        //设置dialog大小
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels, and the cast
        // drops any fraction.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度的80%
        dialogWindow.setAttributes(lp);
    }

    // 实现点击回调
    public interface DialogExitListen {
        /**
         * Called with the tapped row's "text" value after the dialog has already been dismissed.
         */
        void call(String str);
    }

    /**
     * Inner class, so it reads list_text and callPhoneListen straight from the enclosing dialog
     * rather than keeping its own copy.
     */
    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public GoldRecyclerAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //生成convertView的时候就不要给它设置点击事件了,遵循ListView的原则,要不然某些情况下会导致无法响应点击事件
            View view = inflater.inflate(R.layout.item_tv, parent, false);
            return new fGoldViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder creates only fGoldViewHolder instances.
            final fGoldViewHolder viewHolder = (fGoldViewHolder) holder;
            viewHolder.tv_name.setText(list_text.get(position).get("text"));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callPhoneListen != null) {
                        // Dismissing first means the dialog is already closed when the listener
                        // runs.
                        dismiss();
                        callPhoneListen.call(list_text.get(position).get("text"));
                    }
                }
            });
            // Hides the divider under the last row only; the else branch matters because a
            // recycled holder may still carry GONE from an earlier last-row binding.
            if (position == list_text.size() - 1) viewHolder.v_line.setVisibility(View.GONE);
            else viewHolder.v_line.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return list_text.size();
        }

        class fGoldViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tv_name)
            TextView tv_name;
            @ViewInject(R.id.v_line)
            View v_line;

            public fGoldViewHolder(View itemView) {
                super(itemView);
                // Fills the @ViewInject fields from itemView, which must happen before
                // onBindViewHolder touches tv_name or v_line.
                x.view().inject(this, itemView);
                AutoUtils.autoSize(itemView);
            }
        }
    }
}
