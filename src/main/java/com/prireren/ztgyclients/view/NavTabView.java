/*
 * A navigation tab built in code: a 50dp-high RelativeLayout with a centred label and a 2dp
 * underline in the accent colour. init adds only the label. setNavTextView sets the text and
 * registers a one-shot layout callback that sizes the underline to the label's measured width and
 * attaches it at the bottom. setSelectState shows or hides the underline and switches the label
 * between the accent colour and the userid_text colour.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.utils.DensityUtils;

public class NavTabView extends RelativeLayout {

    private TextView navTextView;
    private View stateView;
    private Context context;

    public NavTabView(Context context) {
        super(context);
        init(context, null);
    }

    public NavTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setGravity(Gravity.CENTER);
        int h = DensityUtils.dp2px(50, context);
        LayoutParams vLp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        setLayoutParams(vLp);
        // Gives the label 10dp of space on each side; there is no vertical padding.
        int pd = DensityUtils.dp2px(10, context);
        setPadding(pd, 0, pd, 0);

        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        navTextView = new TextView(context);
        navTextView.setGravity(Gravity.CENTER);
        navTextView.setLayoutParams(textLp);
        addView(navTextView);
        // The underline is created here but not added until the layout callback in setNavTextView.
        // A visibility set by setSelectState before then is kept once it is attached.
        stateView = new View(context);
    }

    /**
     * Takes a colour resource id and resolves it, unlike setTextColor, which takes a colour value.
     */
    public void setViewBg(int color) {
        setBackgroundColor(context.getResources().getColor(color));
    }

    /**
     * The underline is re-measured even when text is null, and each call registers its own
     * callback.
     */
    public void setNavTextView(String text) {
        if (text != null) {
            navTextView.setText(text);
        }

        ViewTreeObserver vto = navTextView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed as soon as it runs, so each registration fires once.
                navTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = navTextView.getMeasuredWidth();
                LayoutParams stateViewLp = new LayoutParams(width, DensityUtils.dp2px(2, context));
                stateViewLp.addRule(ALIGN_PARENT_BOTTOM);
                stateView.setBackgroundColor(context.getResources().getColor(R.color.main_color_new_second));
                stateView.setLayoutParams(stateViewLp);
                // The view is removed before it is re-added, because addView throws if the child
                // already has a parent; this lets setNavTextView be called more than once.
                removeView(stateView);
                addView(stateView);
            }
        });
    }

    public void setTextColor(int color) {
        navTextView.setTextColor(color);
    }

    public void setSelectState(boolean selectState) {
        if (selectState) {
            if (stateView != null) {
                stateView.setVisibility(VISIBLE);
            }
            navTextView.setTextColor(getResources().getColor(R.color.main_color_new_second));
        } else {
            if (stateView != null) {
                stateView.setVisibility(GONE);
            }
            navTextView.setTextColor(getResources().getColor(R.color.userid_text));
        }

    }
}
