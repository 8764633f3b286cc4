/*
 * Builds a labelled single text field from view_input_edit_layout: styled attributes fix the hint,
 * right icon, right text, input type and enabled state once at construction, and the inflated
 * child views are then looked up and configured. The hint shows its first character in a highlight
 * colour, and animateHint runs a lazily built ValueAnimator whose updates go to an
 * InputEditAnimatorListener. setText raises or lowers the hint and swaps backgrounds as the text
 * turns non-empty or empty, tracked by hintShown. An optional InputTextCallback hears text changes
 * through a TextWatcher that strips spaces, and an optional BehaviorRecord, created once a record
 * number is set, stores old and new values with times on each setText.
 */
package com.u8.peranyo.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.pera4u.peso.R;
import com.u8.peranyo.data.BehaviorRecord;

import callback.InputTextCallback;

import app.finance.dialog.InputEditAnimatorListener;
import app.finance.dialog.InputFocusListener;

public final class InputEditLayout extends LinearLayout {
    /**
     * Created on the first animateHint call and reused afterwards; it stays null until then, which
     * setText checks before reversing.
     */
    public ValueAnimator animator;

    public EditText editText;
    public TextWatcher textWatcher;

    public InputTextCallback inputTextCallback;
    public LinearLayout container;
    public TextView hintView;
    /**
     * The right-hand text, hidden while the field has focus.
     */
    public TextView placeholderView;

    public final String hint;
    public final int rightIconRes;
    public final int inputType;
    public final String rightText;
    public TextView errorView;
    public ImageView rightIcon;
    public final boolean enabled;

    public final EditText getEditText() {
        return editText;
    }

    /**
     * True while the hint is raised; setText flips it so the animation starts only on an
     * empty-to-non-empty change and reverses only on the opposite change.
     */
    public boolean hintShown;

    public InputEditLayout(@NonNull Context context) {
        this(context, null);

    }

    public InputEditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index 0 to 5 of the InputEditLayout styleable, so those indexes
        // must keep matching that styleable's attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.u8.peranyo.R.styleable.InputEditLayout);
        hint = typedArray.getString(1);
        // A result of 0 (DEFAULT_VALUE) means no icon, and setRightIcon then leaves the ImageView
        // as the layout defines it.
        rightIconRes = typedArray.getResourceId(0, DEFAULT_VALUE);
        this.inputType = typedArray.getInt(3, InputType.TYPE_CLASS_TEXT);//缺省值"单行文本输入"
        this.enabled = typedArray.getBoolean(5, true);

        final int textResourceId = typedArray.getResourceId(2, DEFAULT_VALUE);
        // Without a text resource the right text is the empty string, never null, so setText on
        // the placeholder always gets a value.
        this.rightText = textResourceId == DEFAULT_VALUE ? "" : context.getString(textResourceId);
        final String recordNo = typedArray.getString(4);
        // A record number creates the BehaviorRecord here, before any child view exists, so every
        // later setText updates it.
        if (!TextUtils.isEmpty(recordNo)) {
            setRecordNo(recordNo);
        }
        // Recycled only after the last attribute is read; the TypedArray must not be touched after
        // this.
        typedArray.recycle();

        //加载 View
        @SuppressLint("InflateParams")
        final View root = LayoutInflater.from(context).inflate(R.layout.view_input_edit_layout, null, false);
        addView(root);

        container = root.findViewById(R.id.lin_stork);
        this.editText = root.findViewById(R.id.et_content);
        this.hintView = root.findViewById(R.id.tv_hint);
        this.rightIcon = root.findViewById(R.id.iv_drawable_right);
        this.errorView = root.findViewById(R.id.tv_error);
        placeholderView = root.findViewById(R.id.tv_hint_right);
        if (placeholderView != null) {
            placeholderView.setText(rightText);
        }
        setHint(hint);
        setRightIcon(rightIconRes);

        //设置输入文本的类型
        if (editText != null) {
            editText.setInputType(inputType);
        }

        if (editText != null) {
            editText.setOnFocusChangeListener(focusChangeListener);
        }
        if (editText != null) {
            editText.setEnabled(enabled);
        }
    }

    /**
     * 设置右侧的图标
     */
    private void setRightIcon(@DrawableRes int rightIconRes) {
        if (rightIconRes != DEFAULT_VALUE) {
            rightIcon.setImageResource(rightIconRes);
        }
    }

    /**
     * 设置过滤器
     *
     * @param filter InputFilter
     */
    public final void setInputFilter(InputFilter filter) {
        if (editText != null) {
            // Replaces the whole filter array, so any earlier filter, including a length limit
            // from XML, is dropped in favour of this one.
            editText.setFilters(new InputFilter[]{filter});
        }
    }

    /**
     * Switches to the error look; refreshState or any later setText hides the error view again.
     */
    public final void showError() {
        container.setBackgroundResource(R.drawable.bg_input_hint_error);
        errorView.setVisibility(View.VISIBLE);

    }

    /**
     * Picks the background from the current content, focus drawable when text exists and normal
     * when empty, and always hides the error.
     */
    public final void refreshState() {
        if (!TextUtils.isEmpty(getText())){
            container.setBackgroundResource(R.drawable.bg_input_hint_focus);
        }else {

            container.setBackgroundResource(R.drawable.bg_input_hint_normal);
        }
        errorView.setVisibility(View.GONE);
    }

    /**
     * 获取输入数据
     */
    public final CharSequence getText() {
        // Returns the EditText's own Editable, so later edits show through the returned object.
        return this.editText.getText();
    }

    public final void setErrorText(String errorInfo) {
        this.errorView.setText(errorInfo);
    }

    /**
     * The callback hears the raw text first (null becomes ""), then the look changes, then the
     * EditText takes the text, and only then does the record read the EditText back.
     */
    public final void setText(CharSequence text) {
        if (inputTextCallback != null) {
            inputTextCallback.onInputText(this, String.valueOf(text == null ? "" : text));
        }

        // Empty text lowers the hint only when an animator exists and the hint is raised; before
        // any animateHint call nothing animates.
        if (TextUtils.isEmpty(text)) {
            errorView.setVisibility(View.GONE);
            if (animator != null) {
                if (hintShown) {
                    hintShown = false;
                    animator.reverse();
                    container.setBackgroundResource(R.drawable.bg_input_hint_normal);
                    hintView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            hintView.setBackgroundColor(Color.WHITE);
            errorView.setVisibility(View.GONE);
            container.setBackgroundResource(R.drawable.bg_input_hint_focus);
            if (!hintShown) {
                hintShown = true;
                animateHint();
            }
        }
        editText.setText(text);
        if (behaviorRecord == null) {
            return;
        }
        // The first setText with a record stores the resulting text as old value and the start
        // time; later calls keep those and move only the new value and end time, so "a" then "ab"
        // leaves old "a" and new "ab".
        if (TextUtils.isEmpty(behaviorRecord.getOldValue())) {
            behaviorRecord.setOldValue(editText.getText().toString());
            behaviorRecord.setStartTime(String.valueOf(System.currentTimeMillis()));
        }
        behaviorRecord.setNewValue(editText.getText().toString());
        behaviorRecord.setEndTime(System.currentTimeMillis());
    }

    /**
     * Attached to the EditText in the constructor; the 2 is handed to InputFocusListener
     * unchanged.
     */
    public final OnFocusChangeListener focusChangeListener = new InputFocusListener(this, 2);

    /**
     * 开启动画、做占位及悬浮提示
     */
    public final void animateHint() {
        if (animator == null) {
            // Built once, so the distance comes from the height measured on first use; a call
            // before layout sees 0. Integer arithmetic: a height of 120 gives 50, 100 gives 41,
            // before adding SizeUtils.dp2px(3.0f).
            float start = container.getMeasuredHeight() * 5 / 12 + SizeUtils.dp2px(3.0f);
            animator = ValueAnimator.ofFloat(start);
            // The horizontal offset is fixed from the hint's width when the animator is built: a
            // width of 200 gives 200 * 0.3 / 2 = 30.0.
            float padding = hintView.getWidth() * 0.3f / 2;
            if (animator != null) {
                animator.addUpdateListener(new InputEditAnimatorListener(this, start, padding));
            }
        }
        animator.start();
    }

    public final void setOnFocusLostListener(OnFocusLostListener focusLostListener) {
        this.focusLostListener = focusLostListener;
    }

    public OnFocusLostListener focusLostListener;

    public interface OnFocusLostListener {
        void onFocusLost(InputEditLayout inputEditLayout, boolean hasFocus);
    }

    /**
     * Any earlier watcher is removed first so only one is ever attached; passing null just removes
     * it and adds none.
     */
    public final void setInputTextCallback(InputTextCallback inputTextCallback) {
        this.inputTextCallback = inputTextCallback;
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        if (inputTextCallback != null) {
            inputTextCallback.attach(this);
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String content = s.toString();
                    // Any space makes the text be rebuilt without spaces: "12 34" splits into "12"
                    // and "34" and becomes "1234". The nested setText re-enters this watcher, but
                    // the new text holds no space, so it stops after one level.
                    if (content.contains(" ")) {
                        final String[] array = content.split(" "); // 输入内容用空格split成字符串数组
                        String filteredInput = "";
                        for (String part : array) {
                            filteredInput += part;
                        }
                        editText.setText(filteredInput);
                        // The cursor goes to the end only when the stored text is at least as long
                        // as the filtered string, since filters may shorten it and a selection
                        // past the end throws.
                        try {
                            final Integer length = editText!=null&&editText.getText()!=null ? editText.getText().length() : null;
                            if (length!=null&&filteredInput.length() <= length) {
                                editText.setSelection(filteredInput.length());
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the field at call time so the current callback is used, and strips
                    // spaces again so the callback never receives one.
                    final InputTextCallback callback = InputEditLayout.this.inputTextCallback;
                    if (callback != null) {
                        callback.onInputText(InputEditLayout.this, s.toString().replace(" ", ""));
                    }

                }
            };
            editText.addTextChangedListener(textWatcher);
        }
    }

    public static final int DEFAULT_VALUE = 0;

    public final void setHint(String hint) {
        // Null or empty clears the hint text; otherwise the first character gets the colour span,
        // so a one-character hint is coloured whole.
        if (TextUtils.isEmpty(hint)) {
            if (hintView != null) {
                hintView.setText("");
            }
            return;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(hint);
        try {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E19")), 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {

        }
        hintView.setText(spannableString);
    }

    /**
     * Changes only the EditText; the final inputType field keeps the value read from the
     * attributes.
     */
    public final void setInputType(int inputType) {
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

    public BehaviorRecord behaviorRecord;

    /**
     * An existing record is reused, so calling again changes only the control number and keeps the
     * stored values and times.
     */
    public final void setRecordNo(String recordNo) {
        if (behaviorRecord == null) {
            behaviorRecord = new BehaviorRecord();
        }
        behaviorRecord.setControlNo(recordNo);
    }
}
