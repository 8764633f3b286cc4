/*
 * A custom LinearLayout that shows a value inside a stroked box, with a hint that animates when
 * the value goes from empty to filled. The three-argument constructor reads the styled attributes,
 * inflates the inner layout and fills in the hint, right text and icon; the other constructors
 * delegate to it. Callers push values through setText. It swaps the stroke background, runs the
 * hint animator forward or back, and forwards the text to any attached InputTextCallback. When a
 * record number was configured, it also stamps a BehaviorRecord with old and new values and times.
 */
package com.u8.peranyo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.data.BehaviorRecord;

import callback.InputTextCallback;
import v4.NullChecks;
import app.finance.dialog.InputTextAnimatorListener;

/**
 * @desc input hint layout，hint animator
 */
public final class InputTextLayout extends LinearLayout {

    public LinearLayout strokeLayout;
    public TextView    contentView;
    public TextView    hintView;
    public ImageView   rightIconView;
    public TextView    errorView;
    public TextView rightTextView;
    /**
     * Set true when a non-empty setText starts the hint animation and false when an empty one
     * reverses it, so each direction runs once per change of state.
     */
    public boolean     expanded;
    /**
     * Null until the first expansion, when setText builds it once; it is reused afterwards for
     * both forward and reverse runs.
     */
    public ValueAnimator animator;
    public InputTextCallback inputTextCallback;
    public final String hintText;
    public final int rightIconRes;
    public final String rightText;
    /**
     * The default of true is overwritten by the styled attribute in the constructor; when true,
     * setHint colors the first hint character.
     */
    public boolean highlightHint = true;
    /**
     * Stays null unless a record number was set; when present, setText keeps values and timestamps
     * in it.
     */
    public BehaviorRecord behaviorRecord;

    /**
     * Delegates with no attributes and default style 0; the null check runs only after
     * construction finishes, because the delegating call must come first.
     */
    public InputTextLayout(Context context) {
        this(context, null, 0);
        NullChecks.checkNotNullParameter(context, "context");
    }

    public InputTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        NullChecks.checkNotNullParameter(context, "context");
    }

    public InputTextLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NullChecks.checkNotNullParameter(context, "context");

        // Attributes are read by index within the InputTextLayout styleable: 1 is the hint, 0 the
        // right icon (defaulting to the down arrow), 4 the right text, 2 hint highlighting and 3
        // the record number.
        TypedArray a = context.obtainStyledAttributes(attrs, com.u8.peranyo.R.styleable.InputTextLayout);
        hintText = a.getString(1);
        rightIconRes = a.getResourceId(0, R.mipmap.icon_arrow_down);
        rightText = a.getString(4);
        highlightHint = a.getBoolean(2, true);
        String recordNo = a.getString(3);
        // An empty or absent record number leaves behaviorRecord null, which turns off the
        // recording at the end of setText.
        if (!TextUtils.isEmpty(recordNo)) {
            setRecordNo(recordNo);
        }

        a.recycle();

        // Inflated without a parent and then added, so the inflated root gets default LinearLayout
        // layout params rather than its own layout_ attributes.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_input_text_layout, null, false);
        addView(view);
        strokeLayout = view.findViewById(R.id.lin_stork);
        contentView = view.findViewById(R.id.tv_content);
        hintView = view.findViewById(R.id.tv_hint);
        rightIconView = view.findViewById(R.id.iv_drawable_right);
        errorView = view.findViewById(R.id.tv_error);
        rightTextView = view.findViewById(R.id.tv_right);
        if (rightTextView != null) {
            rightTextView.setText(rightText);
        }
        // Hint and icon are applied only after the child views are looked up, since both setters
        // write to those views.
        setHint(hintText);
        setRightIcon(rightIconRes);
    }

    private void setRightIcon(int rightIconRes) {
        // A resource id of 0 leaves whatever icon the layout already shows.
        if (rightIconRes != 0) {
            NullChecks.checkNotNull(rightIconView);
            rightIconView.setImageResource(rightIconRes);
        }
    }

    /**
     * Shows the error state; the next setText hides the error view again in either branch.
     */
    public void showError() {
        NullChecks.checkNotNull(strokeLayout);
        strokeLayout.setBackgroundResource(R.drawable.bg_input_hint_error);
        NullChecks.checkNotNull(errorView);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Does nothing without a callback; otherwise asks the callback to clear this field.
     */
    public void notifyInputClicked() {
        if (inputTextCallback != null) {
            NullChecks.checkNotNull(inputTextCallback);
            inputTextCallback.clearField(this);
        }
    }

    public void setText(CharSequence text) {
        // String.valueOf turns null into the text "null", so a null argument takes the non-empty
        // branch and only an empty char sequence takes the collapse branch.
        if (TextUtils.isEmpty(String.valueOf(text))) {
            NullChecks.checkNotNull(errorView);
            errorView.setVisibility(GONE);
            // Collapses only if the hint was expanded before; reverse plays the animation back,
            // and the normal stroke background and transparent hint background are restored.
            if (animator != null && expanded) {
                expanded = false;
                animator.reverse();
                NullChecks.checkNotNull(strokeLayout);
                strokeLayout.setBackgroundResource(R.drawable.bg_input_hint_normal);
                NullChecks.checkNotNull(hintView);
                hintView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            NullChecks.checkNotNull(hintView);
            hintView.setBackgroundColor(Color.WHITE);
            NullChecks.checkNotNull(errorView);
            errorView.setVisibility(GONE);
            NullChecks.checkNotNull(strokeLayout);
            strokeLayout.setBackgroundResource(R.drawable.bg_input_hint_focus);
            // The hint animation runs only on the change from empty to filled; later non-empty
            // values just refresh the backgrounds.
            if (!expanded) {
                expanded = true;
                // The animator is built once, from the sizes measured at the first expansion.
                // Before layout both sizes are 0, so endValue is only SizeUtils.dp2px(3.0F) and startX is 0,
                // and these values stick. Example: a height of 48 gives 48 * 5 / 12 = 20 with
                // integer division, plus SizeUtils.dp2px(3.0F). A width of 200 gives startX = 200 * 0.3 / 2
                // = 30.
                if (animator == null) {
                    NullChecks.checkNotNull(strokeLayout);
                    float endValue = (strokeLayout.getMeasuredHeight() * 5 / 12) + SizeUtils.dp2px(3.0F);
                    NullChecks.checkNotNull(hintView);
                    float startX = hintView.getWidth() * 0.3f / 2;
                    // With a single value the animator runs toward endValue; the listener is given
                    // this layout, endValue and startX for its frame updates.
                    animator = ValueAnimator.ofFloat(endValue);
                    if (animator != null) {
                        animator.addUpdateListener(new InputTextAnimatorListener(this, endValue, startX));
                    }
                }
                NullChecks.checkNotNull(animator);
                animator.start();
            }
        }
        NullChecks.checkNotNull(contentView);
        // Read before the new text is set, so the record below can tell whether this call is the
        // first entry into an empty field.
        boolean wasEmpty = TextUtils.isEmpty(contentView.getText().toString());
        contentView.setText(text);
        NullChecks.checkNotNull(contentView);
        contentView.requestFocus();
        // The callback hears every value, empty ones included, as a string.
        if (this.inputTextCallback != null) {
            NullChecks.checkNotNull(inputTextCallback);
            inputTextCallback.onInputText(this, String.valueOf(text));
        }
        if (this.behaviorRecord == null) {
            return;
        }
        NullChecks.checkNotNull(contentView);
        // Old value and start time are stamped only on the change from empty to filled, while new
        // value and end time are stamped on every call. Example: setting A on an empty field and
        // then B leaves oldValue A with the first call's start time, and newValue B with the
        // second call's end time.
        if (wasEmpty && !TextUtils.isEmpty(text)) {
            NullChecks.checkNotNull(behaviorRecord);
            behaviorRecord.setOldValue(String.valueOf(text));
            NullChecks.checkNotNull(behaviorRecord);
            behaviorRecord.setStartTime(String.valueOf(System.currentTimeMillis()));
        }
        NullChecks.checkNotNull(behaviorRecord);
        behaviorRecord.setNewValue(String.valueOf(text));
        NullChecks.checkNotNull(behaviorRecord);
        behaviorRecord.setEndTime(System.currentTimeMillis());

    }

    /**
     * Reads straight from the content view, so it reflects the last setText.
     */
    public CharSequence getText() {
        NullChecks.checkNotNull(contentView);
        CharSequence text = contentView.getText();
        NullChecks.checkNotNullExpressionValue(text, "tvContent!!.text");
        return text;
    }

    public TextView getTextView() {
        return contentView;
    }


    public void setErrorText(String errorText) {
        NullChecks.checkNotNull(errorView);
        errorView.setText(errorText);
    }

    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            if (this.hintView != null) {
                this.hintView.setText("");
            }
            return;
        }
        // Colors only the first character; the try leaves the hint uncolored if building the span
        // throws.
        if (highlightHint) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(hint);
            try {
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E19")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
            NullChecks.checkNotNull(hintView);
            hintView.setText(stringBuilder);
        } else {
            NullChecks.checkNotNull(hintView);
            hintView.setText(hint);
        }
    }

    /**
     * Attaches the new callback and, if the field already holds text, replays it through
     * onInputText so a callback set late still sees the current value.
     */
    public void setInputTextCallback(InputTextCallback callback) {
        inputTextCallback = callback;
        if (this.inputTextCallback != null) {
            NullChecks.checkNotNull(inputTextCallback);
            inputTextCallback.attach(this);
            if (!TextUtils.isEmpty(getText())) {
                NullChecks.checkNotNull(inputTextCallback);
                inputTextCallback.onInputText(this, getText().toString());
            }
        }
    }

    public void setOnFocusLostListener(OnFocusLostListener onFocusLostListener) {
    }

    public interface OnFocusLostListener {
    }

    /**
     * Creates the record on first use and keeps it afterwards, so later calls only replace its
     * control number.
     */
    public void setRecordNo(String controlNo) {
        if (behaviorRecord == null) {
            behaviorRecord = new BehaviorRecord();
        }
        NullChecks.checkNotNull(behaviorRecord);
        behaviorRecord.setControlNo(controlNo);
    }

    public void setRightText(String rightText) {
        NullChecks.checkNotNull(rightTextView);
        rightTextView.setText(rightText);
    }
}
