/*
 * Shows a titled list of KeyVal options and reports the chosen key and value when the dialog
 * closes. setListData marks entries matching a key through AppUtils, loads them into
 * SelectListAdapter and sizes the window to fit, capped at 60% of the screen height. The
 * overridden dismiss is the single reporting point. It restores center gravity and the default
 * hint title, then calls OnSelectListListener if the adapter has a non-empty selected key. With
 * setSelectShow(true), a single item tap closes the dialog at once, so the selection is reported
 * immediately.
 */
package com.prireren.ztgyclients.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.SelectListAdapter;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.DensityUtils;

import java.util.List;

public class SelectListDialog extends Dialog {
    private TextView tvSelectTitle;
    private ListView lvSelectList;

    private Context context;

    private SelectListAdapter selectListAdapter;

    private OnSelectListListener onSelectListListener;
    /**
     * False by default. Item taps then only change the adapter's selection, and the dialog stays
     * open until it is dismissed another way.
     */
    private boolean isSelectShow = false;

    public interface OnSelectListListener{
        void onSelect(SelectListDialog selectListDialog,String key,String val);
    }

    public SelectListDialog(@NonNull Context context) {
        super(context,R.style.transceiver_dialog);
        init(context);
    }

    public SelectListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * 初始化操作
     * @param _context
     */
    private void init(Context _context){
        context = _context;
        setContentView(R.layout.dialog_selectlist_layout);
        tvSelectTitle = findViewById(R.id.tv_SelectTitle);
        lvSelectList = findViewById(R.id.lv_SelectList);
        selectListAdapter = new SelectListAdapter(context,null);
        lvSelectList.setAdapter(selectListAdapter);
        selectListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                if(isSelectShow)
                    dismiss();
            }
        });
    }

    /**
     * 设置是否是选择显示，单选 or 多选
     * @param _isSelectShow
     */
    public void setSelectShow(boolean _isSelectShow){
        isSelectShow = _isSelectShow;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTvSelectTitle(String title) {
        if(title != null){
            tvSelectTitle.setText(title);
        }
    }

    /**
     * 设置点击事件监听
     * @param _onSelectListListener
     */
    public void setOnSelectListListener(OnSelectListListener _onSelectListListener){
        onSelectListListener = _onSelectListListener;
    }

    /**
     * 设置Key-val
     * @param keyVals
     */
    public void setListData(List<KeyVal> keyVals){
        setListData(keyVals,"");
    }

    /**
     * 设置Key-val
     * @param keyVals
     * @param matchKey
     */
    public void setListData(List<KeyVal> keyVals,String matchKey){
        List<KeyVal> list = AppUtils.keyValListSelectState(keyVals,matchKey);

        selectListAdapter.setData(list);
        // Estimates the list height at 50dp per item. If dp2px returns 150 px for 50dp and there
        // are 10 items, dialogH is 1500. On a 2000 px tall screen wH is 1200, so the height is
        // capped at 1200.
        int dialogH = DensityUtils.dp2px(50f,context) * list.size(); //Item数 * 50dp

        int wH = (int) (DensityUtils.getScreenH(context)*0.6); // 60%屏幕高
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        if(dialogH > wH){ //如果Item的总高度超过屏幕高的60%，就设置为60%屏幕高，否则自适应
            lp.height = wH; // 超出判断
        }else{
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
    }

    /**
     * 设置对话框显示方式
     * @param gravity
     */
    public void setDialogShowGravity(int gravity){
        Window window = getWindow();
        window.setGravity(gravity);
    }


    /**
     * 设置可以选择的条目数
     * @param maxItem
     */
    public void setSelectMaxItem(int maxItem){
         selectListAdapter.setSelectMaxItem(maxItem);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Gravity and title are reset after closing, so the same instance opens centered with the
        // default hint next time unless the caller sets them again.
        getWindow().setGravity(Gravity.CENTER);
        tvSelectTitle.setText(context.getString(R.string.hint_please_select));
        if(onSelectListListener != null){
            String keyStr = selectListAdapter.getSelectKey();
            String valStr = selectListAdapter.getSelectVal();
            // An empty selected key means nothing was chosen, so no callback is made. The listener
            // receives this dialog so it can tell several instances apart.
            if(keyStr.length() > 0)
                onSelectListListener.onSelect(this,keyStr,valStr);
        }


    }
}
