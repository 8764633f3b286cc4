/*
 * Groups three EditTexts for first, middle and last name under one floating hint whose text is the
 * full_name string with its first character coloured. All three fields share one focus listener:
 * focus on any of them raises the hint, shows two separator lines and notifies the
 * OnFocusLostListener. When none of them holds focus the listener is notified again, and the hint
 * drops back only if first and last names are both empty. The raise uses a ValueAnimator built
 * lazily from the container's measured height and driven by an InputHintAnimatorListener, with the
 * animating flag keeping each start paired with one reverse.
 */
package com.u8.peranyo.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pera4u.peso.R;

import app.finance.dialog.InputHintAnimatorListener;

public final class InputHintLayout extends LinearLayout {
    public EditText firstField;
    public EditText midField;
    public EditText lastField;

    public LinearLayout container;
    public TextView hintView;
    public ValueAnimator animator;
    /**
     * Cached start distance; a value of 0 means the animator was built before layout, so
     * updateFocusState builds a new one.
     */
    public float animatorDistance;

    public InputHintLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public InputHintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InputHintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public View lineOne;
    public View lineTwo;

    /**
     * Called from each constructor; every call inflates and adds another copy of the layout, so it
     * must run once per instance.
     */
    public final void initViews(Context context) {
        //加载 View
        @SuppressLint("InflateParams")
        final View root = LayoutInflater.from(context).inflate(R.layout.view_input_hint_layout, null, false);
        addView(root);

        container = root.findViewById(R.id.lin_stork);
        firstField = root.findViewById(R.id.et_first);
        midField = root.findViewById(R.id.et_mid);
        lastField = root.findViewById(R.id.et_last);
        lineOne = root.findViewById(R.id.view_line_one);
        lineTwo = root.findViewById(R.id.view_line_two);
        hintView = root.findViewById(R.id.tv_hint);

        //用以控制占位和悬浮提示 与 动画控制
        if (firstField != null) {
            firstField.setOnFocusChangeListener(focusChangeListener);
        }
        if (midField != null) {
            midField.setOnFocusChangeListener(focusChangeListener);
        }
        if (lastField != null) {
            lastField.setOnFocusChangeListener(focusChangeListener);
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(getContext().getString(R.string.full_name));
        try {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E19")), 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {

        }
        if (hintView != null) {
            hintView.setText(spannableString);
        }
    }

    /**
     * One listener serves all three fields; the view argument is ignored, so it does not matter
     * which field changed.
     */
    public final OnFocusChangeListener focusChangeListener = (view, hasFocus) -> onFieldFocusChange(hasFocus);

    //任一输入框获得焦点时进入聚焦状态，三个输入框都失焦时恢复
    private void onFieldFocusChange(boolean hasFocus) {
        if (hasFocus) {
            focused = true;
            updateFocusState();
            if (firstField != null) {
                firstField.setHint(R.string.firstname_hint);
            }
        }
        // Runs for focus gains too but then finds a focused field and skips; it checks all three
        // fields, not the event, so the unfocused state applies only when none of them holds
        // focus.
        if (!firstField.hasFocus() && !midField.hasFocus() && !lastField.hasFocus()) {
            focused = false;
            if (firstField != null) {
                firstField.setHint("");
            }
            updateFocusState();
        }
    }

    /**
     * True between a start and its matching reverse; it blocks a second start while raised and a
     * reverse when never raised.
     */
    public boolean animating;

    /**
     * Set only by onFieldFocusChange; updateFocusState reads it to choose the raised or lowered
     * look.
     */
    public boolean focused;

    public final void updateFocusState() {
        if (focused) {
            if (hintView != null) {
                hintView.setBackgroundColor(Color.WHITE);
            }
            if (container != null) {
                container.setBackgroundResource(R.drawable.bg_input_hint_focus);
            }
            // The listener is called on both gain and loss, with the boolean telling which.
            if (focusLostListener != null) {
                if (focusLostListener != null) {
                    focusLostListener.onFocusLost(InputHintLayout.this, true);
                }
            }
            // Returning here skips only the animation; the background, hint colour and listener
            // call above still run on each further focus gain.
            if (animating) {
                return;
            }
            animating = true;
            if (animator == null || animatorDistance == 0) {
                // Built with integer arithmetic: a measured height of 96 gives 40. A call before
                // layout gives 0, and the animator is built again at the next focus.
                float start = container.getMeasuredHeight() * 5 / 12;
                animatorDistance = start;
                animator = ValueAnimator.ofFloat(start);
                if (animator != null) {
                    animator.addUpdateListener(new InputHintAnimatorListener(InputHintLayout.this, start));
                }
            }

            animator.start();
            if (lineOne != null) {
                lineOne.setVisibility(View.VISIBLE);
            }
            if (lineTwo != null) {
                lineTwo.setVisibility(View.VISIBLE);
            }
        } else {

            if (focusLostListener != null) {
                if (focusLostListener != null) {
                    focusLostListener.onFocusLost(InputHintLayout.this, false);
                }
            }
            // Lowering needs an animator, a raised state and both first and last name empty; a
            // middle name alone does not keep the hint raised.
            if (animator != null) {
                if (animating) {
                    if (!hasNameInput()) {
                        animating = false;
                        if (animator != null) {
                            animator.reverse();
                        }
                        if (lineOne != null) {
                            lineOne.setVisibility(View.GONE);
                        }
                        if (lineTwo != null) {
                            lineTwo.setVisibility(View.GONE);
                        }
                        if (container != null) {
                            container.setBackgroundResource(R.drawable.bg_input_hint_normal);
                        }
                        if (hintView != null) {
                            hintView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
        }
    }

    public final String getFirst() {
        return firstField.getText().toString();
    }

    /**
     * True when first or last name has text; the middle name is not considered.
     */
    public final boolean hasNameInput() {
        return !TextUtils.isEmpty(getFirst()) || !TextUtils.isEmpty(getLast());
    }

    /**
     * True when either first or last is empty: first "Ana" with an empty last name gives true.
     */
    public final boolean isNameIncomplete() {
        return TextUtils.isEmpty(getFirst()) || TextUtils.isEmpty(getLast());
    }

    public final String getLast() {
        return lastField.getText().toString();
    }

    public final String getMid() {
        return midField.getText().toString();
    }

    /**
     * Non-empty text also requests focus, which raises the hint through the shared focus listener;
     * empty text leaves focus unchanged.
     */
    public final void setFirst(String s) {
        firstField.setText(s);
        if (!TextUtils.isEmpty(s)) {
            firstField.requestFocus();
        }
    }

    public final void setLast(String s) {
        lastField.setText(s);
        if (!TextUtils.isEmpty(s)) {
            lastField.requestFocus();
        }
    }

    public final void setMid(String s) {
        midField.setText(s);
        if (!TextUtils.isEmpty(s)) {
            midField.requestFocus();
        }
    }

    public static final int DEFAULT_VALUE = 0;

    public final void setOnFocusLostListener(OnFocusLostListener focusLostListener) {
        this.focusLostListener = focusLostListener;
    }

    public OnFocusLostListener focusLostListener;

    public interface OnFocusLostListener {
        void onFocusLost(InputHintLayout inputHintLayout, boolean hasFocus);
    }
}
