/*
 * Records how the user edits this formatted field into a BehaviorRecord: gaining focus stores the
 * current text and a start time, and losing focus stores the new text and an end time. Recording
 * is switched on only by a control number, set either by the XML attribute or by setRecordNo.
 * setInputTextCallback separately forwards the text to a callback after every change.
 */
package com.u8.peranyo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.u8.peranyo.R;
import com.u8.peranyo.data.BehaviorRecord;

import me.dkzwm.widget.fet.FormattedEditText;

import callback.InputTextCallback;

/**
 * 此View负责采集用户行为信息
 */
public final class BehaviorRecordEditText extends FormattedEditText {
    /**
     * Read afresh by every watcher at each change, so replacing it or setting it to null affects
     * watchers that were added earlier.
     */
    public InputTextCallback inputTextCallback;
    /**
     * Stays null until a control number is set, and while null, focus changes record nothing.
     */
    public BehaviorRecord behaviorRecord;

    public BehaviorRecordEditText(Context context) {
        // This constructor reads no attributes, so recording starts only after setRecordNo.
        super(context);
    }

    public BehaviorRecordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BehaviorRecordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Reads the first attribute of the BehaviorRecordView styleable; an absent or empty value
        // leaves recording off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BehaviorRecordView);
        String controlNo = typedArray.getString(0);
        if (!TextUtils.isEmpty(controlNo)) {
            setRecordNo(controlNo);
        }
        // The TypedArray must be recycled only after the value has been read from it.
        typedArray.recycle();
    }

    public final void setRecordNo(String controlNo) {
        // Creates the record on the first call only, so later calls change just the control number
        // and keep stored values and times.
        if (behaviorRecord == null) {
            behaviorRecord = new BehaviorRecord();
        }
        behaviorRecord.setControlNo(controlNo);
    }

    public final BehaviorRecord getBehaviorRecord() {
        return behaviorRecord;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (behaviorRecord == null) return;
        if (focused) {
            // Values stored on focus gain and on focus loss together bracket one editing session
            // of the field.
            behaviorRecord.setOldValue(getReplacePlaceholderText());
            behaviorRecord.setStartTime(String.valueOf(System.currentTimeMillis()));
        } else {
            behaviorRecord.setNewValue(getReplacePlaceholderText());
            behaviorRecord.setEndTime(System.currentTimeMillis());
        }
    }

    /**
     * Each non-null callback adds another watcher and gets one attach call. Watchers read the
     * current field, so a later callback or null redirects or silences all of them.
     */
    public final void setInputTextCallback(InputTextCallback callback) {
        inputTextCallback = callback;
        if (inputTextCallback != null) {
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Checked again because the field may have been cleared after this watcher was
                    // added.
                    if (inputTextCallback != null) {
                        inputTextCallback.onInputText(BehaviorRecordEditText.this, getReplacePlaceholderText());
                    }
                }
            });
            inputTextCallback.attach(this);
        }
    }
}
