/*
 * Draws a divider of fixed thickness between the items of a linear list. getItemOffsets reserves
 * mHeight pixels below each item in vertical mode, or to its right otherwise, and onDraw fills
 * that gap with the paint colour while keeping clear of the list's padding. Any orientation value
 * other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package com.prilero.legend.view.adapter.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：在相邻两行（列）之间画一条指定高度和颜色的线，避开列表的内边距
 */
public class RecycleViewHavePaddingDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * height goes straight into offsets and rectangles, so it is in pixels, not dp.
     */
    public RecycleViewHavePaddingDivider(Context context, int orientation, int height, int color) {
        mOrientation = orientation;
        mHeight = height;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The gap is reserved after every item, including the last one.
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The loop stops one short of the child count, so the last laid-out child gets no line,
        // and with zero or one child nothing is drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The rectangle starts at the child's bottom edge, which is where the gap reserved
                // in getItemOffsets begins.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mHeight, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mHeight,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
