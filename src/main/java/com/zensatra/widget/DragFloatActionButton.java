/*
 * Lets the user drag an image view around inside its parent while a tap still acts as a click. A
 * touch-down records the raw pointer position and the view's position. Moves within the system
 * touch slop are ignored until one exceeds it; after that the view follows the pointer, clamped to
 * the parent. A lift that never became a drag calls performClick.
 */
package com.zensatra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 描述 : 可在父布局内拖动的悬浮按钮，未拖动的点击按普通点击处理
 */
@SuppressLint("AppCompatCustomView")
public class DragFloatActionButton extends ImageView {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartX;
    private float mStartY;
    private boolean mIsDrag;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDrag = false;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Once a drag has started, later moves skip this check even if the pointer comes
                // back near its start.
                if (!mIsDrag && Math.hypot(dx, dy) < mTouchSlop) {
                    break;
                }
                mIsDrag = true;
                View parent = (View) getParent();
                setX(clamp(mStartX + dx, parent.getWidth() - getWidth()));
                setY(clamp(mStartY + dy, parent.getHeight() - getHeight()));
                break;
            case MotionEvent.ACTION_UP:
                if (!mIsDrag) {
                    performClick();
                }
                break;
        }
        // Consumes every event so the view keeps receiving the move and up events of the same
        // gesture.
        return true;
    }

    /**
     * Pins value to [0, max], and a negative max (view larger than parent) collapses the range to
     * 0; for example clamp(500, 300) is 300 and clamp(-20, 300) is 0.
     */
    private static float clamp(float value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
