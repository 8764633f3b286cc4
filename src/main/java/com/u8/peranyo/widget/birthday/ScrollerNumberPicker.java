/*
 * A custom View draws the wheel from a single pixel offset, scrollPosition: entry i is centered
 * when scrollPosition equals i × rowHeight. Touch moves change scrollPosition directly and report
 * selecting each time the rounded index changes. On release, settle animates to a whole row and
 * then updates selectedIndex and calls onSelect. moveTo, setData and setDefault jump without
 * notifying, and they cancel any settle in progress so it cannot overwrite the jump.
 */
package com.u8.peranyo.widget.birthday;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of strings. The entry in the middle row is the selection; dragging scrolls the
 * wheel, and on release it settles on the nearest entry and reports it through onSelect.
 */
public final class ScrollerNumberPicker extends View {
    /**
     * Sets both the height requested in onMeasure and the row height derived from the real height.
     */
    public static final int VISIBLE_ROWS = 5;

    public final ArrayList<String> dataList = new ArrayList<>();
    public OnSelectListener onSelectListener;
    /**
     * Scroll position in pixels: the selected index times the row height while the wheel rests.
     */
    public float scrollPosition;
    /**
     * Changes only when a jump or settle finishes; the highlight during a drag comes from
     * currentIndex, which is computed from scrollPosition.
     */
    public int selectedIndex;
    /**
     * Starts at 40dp so onMeasure has a size to request, and is replaced by height / VISIBLE_ROWS
     * once the view is laid out.
     */
    public float rowHeight;
    public float lastTouchY;
    /**
     * Obtained on the first touch event and recycled on up or cancel, so every gesture starts with
     * a fresh tracker.
     */
    public VelocityTracker velocityTracker;
    public ValueAnimator settleAnimator;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * selecting hears each entry that passes the middle row while the wheel moves; onSelect hears
     * the entry the wheel settles on. Both get the list index and the entry text.
     */
    public interface OnSelectListener {
        void selecting(int id, String text);

        void onSelect(int id, String text);
    }

    public ScrollerNumberPicker(Context context) {
        super(context);
        init();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // With 5 rows the view asks for 200dp of height until the parent decides otherwise.
        rowHeight = 40 * getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces the entries. The selection is kept when it is still in range, else moved to the
     * last entry.
     */
    public final void setData(ArrayList<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // Example: with selectedIndex 30 and a new list of 28 entries the selection becomes 27. An
        // empty list gives min(30, -1) = -1, which is clamped to 0.
        moveTo(Math.max(0, Math.min(selectedIndex, dataList.size() - 1)));
    }

    /**
     * Selects the entry at index without telling the listener. Indices out of range are ignored.
     */
    public final void setDefault(int index) {
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        moveTo(index);
    }

    public final int getListSize() {
        return dataList.size();
    }

    public final void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public final void moveTo(int index) {
        // Cancelling here sets the settle listener's cancelled flag, so an earlier settle cannot
        // later move the wheel back or report its index.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        selectedIndex = index;
        scrollPosition = index * rowHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (rowHeight * VISIBLE_ROWS);
        // resolveSize keeps the wanted height unless the parent's spec is exact or smaller.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // Example: a 500px tall view gives 100px rows. scrollPosition is rescaled so that the
            // same entry stays centered after a resize.
            rowHeight = (float) h / VISIBLE_ROWS;
            scrollPosition = selectedIndex * rowHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textOffset = -(metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < dataList.size(); i++) {
            // The row is shifted up by scrollPosition, so entry i lands on centerY exactly when
            // scrollPosition equals i × rowHeight.
            float rowCenter = centerY + i * rowHeight - scrollPosition;
            // Rows more than one row height outside the view are skipped, while partly visible
            // edge rows are still drawn.
            if (rowCenter < -rowHeight || rowCenter > getHeight() + rowHeight) {
                continue;
            }
            // Rows fade with their distance from the middle.
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (rowHeight * 3));
            textPaint.setColor(i == currentIndex() ? Color.parseColor("#333333") : Color.parseColor("#B3B3B3"));
            // This must follow setColor, because setColor also replaces the alpha. The centre row
            // gets 255, and any row three or more rows away bottoms out at 255 × 0.4 = 102.
            textPaint.setAlpha((int) (255 * (1f - distance * 0.6f)));
            canvas.drawText(dataList.get(i), centerX, rowCenter + textOffset, textPaint);
        }
        // The two lines bound the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
    }

    public final int currentIndex() {
        if (dataList.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row and clamps it to the list. Example: scrollPosition 95 with
        // 40px rows gives 2.375, so index 2.
        return Math.max(0, Math.min(dataList.size() - 1, Math.round(scrollPosition / rowHeight)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no entries leaves the whole gesture to the parent.
        if (dataList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                // Keeps a scrolling parent from taking over the vertical drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int before = currentIndex();
                // A finger moving down (positive dy) lowers scrollPosition, which brings earlier
                // entries into the middle.
                scrollPosition -= event.getY() - lastTouchY;
                // Clamped so the first and last entries are the furthest the wheel can be dragged.
                scrollPosition = Math.max(0, Math.min(scrollPosition, (dataList.size() - 1) * rowHeight));
                lastTouchY = event.getY();
                int now = currentIndex();
                if (now != before && onSelectListener != null) {
                    onSelectListener.selecting(now, dataList.get(now));
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Units of 1000 give the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries the wheel on by a tenth of a second of its speed before it
                // settles.
                int target = Math.round((scrollPosition - velocity * 0.1f) / rowHeight);
                settle(Math.max(0, Math.min(dataList.size() - 1, target)));
                return true;
            }
            default:
                return true;
        }
    }

    /**
     * Animates the wheel onto the entry at index, then reports it.
     */
    public final void settle(final int index) {
        // Each call makes a new animator that runs 200 ms from wherever the wheel is to the exact
        // row of index.
        settleAnimator = ValueAnimator.ofFloat(scrollPosition, index * rowHeight);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag is what
            // keeps a cancelled settle from committing and reporting.
            public boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                selectedIndex = index;
                scrollPosition = index * rowHeight;
                invalidate();
                // The bounds check skips the report when the list has shrunk below index by the
                // time the animation ends.
                if (onSelectListener != null && index < dataList.size()) {
                    onSelectListener.onSelect(index, dataList.get(index));
                }
            }
        });
        settleAnimator.start();
    }
}
