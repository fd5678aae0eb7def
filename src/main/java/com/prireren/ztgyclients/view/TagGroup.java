/*
 * Lays out one TextView per tag from left to right, wrapping to a new row when the next tag would
 * pass the usable width, with 8 dp between tags and between rows. onMeasure and onLayout walk the
 * children with the same wrapping rule, so the positions in onLayout match the height computed in
 * onMeasure. onLayout uses the sizes measured there. setTags drops all old tag views before adding
 * the new ones.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.utils.DensityUtils;

import java.util.List;

/**
 * 标签组: 标签依次排列, 一行放不下时换行, 点击标签回调 onTagClick
 */
public class TagGroup extends ViewGroup {
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dp2px(8, context);
    }

    public interface OnTagClickListener {
        void onTagClick(String tag, View tagView);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (final String tag : tags) {
            final TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            // Tags get the spacing as side padding and half of it top and bottom; for example, 8
            // dp and 4 dp.
            tagView.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            tagView.setBackgroundColor(getResources().getColor(R.color.fund_item_bg));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setTags still receives
                    // clicks, and none is called while it is null.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, tagView);
                    }
                }
            });
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps a tag wider than the row on its own row instead of wrapping before the
            // first tag. Example: with maxWidth 300, tags 120 wide and spacing 8, x goes 0, then
            // 128, then 256, and the third tag wraps because 256 + 120 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The width is the full offered width rather than the widest row. The height adds the last
        // row's height because y counts only finished rows plus their spacing.
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
