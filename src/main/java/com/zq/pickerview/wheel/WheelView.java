/*
 * Draws five rows of adapter text centred in the view, with mCurrentItem on the middle row, and
 * turns vertical drags into item changes. setCurrentItem is the single path for changes: it
 * normalises the index, stores it, redraws and notifies the listeners. Colours and text size come
 * from the PickerConfig attached to the adapter, so the adapter must carry a config before the
 * first draw. In cyclic mode indices wrap round, and otherwise rows beyond either end stay blank.
 */
package com.zq.pickerview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zq.pickerview.adapters.NumericWheelAdapter;
import com.zq.pickerview.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of numeric items: the current one in the middle in the selector colour, two more above and below,
 * moved an item at a time by dragging.
 */
public class WheelView extends View {

    /**
     * An odd count puts one row in the middle, so offsets run from -2 to 2.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter mViewAdapter;
    /**
     * Starts at 0, and setting an adapter neither resets nor re-clamps it.
     */
    private int mCurrentItem;
    private boolean mCyclic;
    private float mLastY;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item, wrapped round on a cyclic wheel and kept within the items otherwise, and tells the
     * changing listeners when it differs from the current one.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or no items, the index is kept as given, without clamping.
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count > 0) {
            // The double modulo maps negative indices into range. With 12 items in cyclic mode, -1
            // becomes 11 and 13 becomes 1. In non-cyclic mode, -1 becomes 0 and 13 becomes 11.
            index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        // An unchanged index returns before the redraw and the notification, so re-selecting an
        // item triggers no listener.
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        invalidate();
        // Iterating over a copy lets a listener add listeners while it is being notified, without
        // a ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        PickerConfig config = mViewAdapter.getConfig();
        int count = mViewAdapter.getItemsCount();
        // Each of the five rows gets a fifth of the view height.
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.mWheelTVSize,
                getResources().getDisplayMetrics()));
        // ascent is negative, so (height - ascent - descent) / 2 puts the middle row's text
        // centred on half the height.
        float baseline = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = mCurrentItem + offset;
            if (mCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                // In non-cyclic mode, rows past either end are left empty instead of wrapping.
                continue;
            }
            mPaint.setColor(offset == 0 ? config.mWheelTVSelectorColor : config.mWheelTVNormalColor);
            canvas.drawText(mViewAdapter.getItemText(index), getWidth() / 2f, baseline + offset * itemHeight, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the gesture, so vertical drags reach
                // the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Counts whole items dragged since mLastY, truncated toward zero: with 40px rows,
                // a 90px drag down gives 2 steps. The guard keeps a zero height before layout from
                // producing a huge step count.
                int steps = itemHeight > 0 ? (int) ((event.getY() - mLastY) / itemHeight) : 0;
                if (steps != 0) {
                    // mLastY moves only by the whole steps taken, so the 10px left over counts
                    // toward the next step.
                    mLastY += steps * itemHeight;
                    // Dragging down brings earlier items into the middle, hence the minus.
                    setCurrentItem(mCurrentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Release calls performClick, so click listeners and accessibility click events
                // fire after every drag. There is no snapping or fling.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
