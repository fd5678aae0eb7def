/*
 * A GridView that measures its full content height so it can sit inside a scrolling parent. It can
 * also report taps that land between or after the items. Without a listener, touch handling is the
 * plain GridView's. With a listener set, onTouchEvent treats a DOWN followed by an UP with no
 * vertical drift over 100 px as a click. If that click hits no item, the listener's return value
 * becomes the result.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class MyExpandGridView extends GridView {

    public MyExpandGridView(Context context) {
        super(context);
    }

    public MyExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, because
        // the top two bits hold the mode. With AT_MOST, the grid reports the height of all its
        // rows instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (mTouchInvalidPosListener == null) {
            result = super.onTouchEvent(event);
        } else {
            // moveDistance starts at -1, so a gesture whose first event seen here is not DOWN
            // still gets a baseline Y.
            if (moveDistance == -1) {
                moveDistance = event.getRawY();

            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isClick = true;
                moveDistance = event.getRawY();
            }
            //若在ScrollView中计算滑动距离，若滑动距离大于100，
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // Example: DOWN at rawY 500, then MOVE to 650, which is over 600, so the gesture
                // stops counting as a click and the baseline becomes 650. isClick stays false
                // until the next DOWN.
                if (event.getRawY() > (moveDistance + 100) || (event.getRawY() < (moveDistance - 100))) {
                    isClick = false;
                    moveDistance = event.getRawY();
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isClick) {
                    result = super.onTouchEvent(event);
                } else {
                    // A disabled grid still consumes the tap when it is clickable or
                    // long-clickable, but it does not notify the listener.
                    if (!isEnabled()) {

                        if (isClickable() || isLongClickable()) {
                            result = true;
                        }
                    } else {
                        if (pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
                            // super runs first for its usual touch processing, then its result is
                            // replaced by the listener's answer.
                            result = super.onTouchEvent(event);

                            result = mTouchInvalidPosListener.onTouchInvalidPosition(
                                    event.getActionMasked(), this);

                        } else {
                            result = super.onTouchEvent(event);
                        }
                    }
                }
            } else {
                result = super.onTouchEvent(event);
            }
        }
        return result;
    }

    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent, View view);
    }

    /**
     * isClick and moveDistance hold the per-gesture click state between calls to onTouchEvent.
     */
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
    private boolean isClick;
    private float moveDistance = -1;
}
