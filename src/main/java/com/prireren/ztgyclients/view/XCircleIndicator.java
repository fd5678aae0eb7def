/*
 * Draws count dots of 3 dp radius, centered in the view, with the dot at currentPage in the
 * highlight color. initData and setCurrentPage only store values and invalidate, so the dots
 * change on the next draw.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.utils.DensityUtils;

/**
 * 圆点指示器: 一页一个圆点, 当前页高亮
 */
public class XCircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private int count;
    private int currentPage;

    public XCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dp2px(3, context);
    }

    public void initData(int count, int currentPage) {
        this.count = count;
        setCurrentPage(currentPage);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int step = radius * 4;
        // Dot centers are four radii apart and the row is centered. Example: width 100, radius 3
        // and 3 dots give step 12, and the first center is at (100 - 24) / 2 = 38.
        int x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == currentPage ? R.color.main_color_new : R.color.userid_text));
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
