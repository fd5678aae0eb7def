/*
 * Stand-in for H07000223's FlycoDialog ActionSheetDialog (com.flyco.dialog is not served here): a
 * sheet at the bottom with a title, the choices and a cancel line; a tap on a choice is reported
 * with its position.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * Builds the sheet from plain Android views: a centred title, a list filled through ArrayAdapter,
 * and a cancel line that only dismisses, with the window set to the bottom.
 */
public class ActionSheetDialog extends Dialog {
    private final TextView tvTitle;
    private final ListView lvItems;

    /**
     * The animateView argument is ignored in this stub, whereas FlycoDialog animates that view
     * behind the sheet while it shows.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        lvItems = new ListView(context);
        lvItems.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        TextView tvCancel = new TextView(context);
        tvCancel.setText(android.R.string.cancel);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(tvTitle);
        root.addView(lvItems);
        root.addView(tvCancel);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public ActionSheetDialog title(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float size) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        lvItems.setLayoutAnimation(animation);
        return this;
    }

    public void setOnOperItemClickL(final OnOperItemClickL listener) {
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onOperItemClick(parent, view, position, id);
            }
        });
    }
}
