/*
 * Records programmatic text changes into a BehaviorRecord: each setText stores the previous text,
 * the applied text and an end time. Before the text is applied, an InputTextCallback receives the
 * incoming value. As in the edit-text variant, a control number from the XML attribute or from
 * setRecordNo turns recording on.
 */
package com.u8.peranyo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.u8.peranyo.R;
import com.u8.peranyo.data.BehaviorRecord;

import callback.InputTextCallback;

@SuppressLint("AppCompatCustomView")
public final class BehaviorRecordTextView extends TextView {
    public InputTextCallback inputTextCallback;
    public BehaviorRecord behaviorRecord;

    public BehaviorRecordTextView(Context context) {
        // Every constructor chains to the three-argument one, so the control-number attribute is
        // read in all cases.
        this(context, null, 0);
    }

    public BehaviorRecordTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BehaviorRecordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.BehaviorRecordView);
        String controlNo = typedArray.getString(0);
        if (!TextUtils.isEmpty(controlNo)) {
            setRecordNo(controlNo);
        }
        typedArray.recycle();
    }

    public final void setRecordNo(String controlNo) {
        if (behaviorRecord == null) {
            behaviorRecord = new BehaviorRecord();
        }
        behaviorRecord.setControlNo(controlNo);
    }

    public final BehaviorRecord getBehaviorRecord() {
        return behaviorRecord;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView can call setText from its own constructor, before this class has assigned any
        // field, so both null checks also cover that call.
        if (inputTextCallback != null) {
            // The callback sees the incoming value before it is applied, with null reported as an
            // empty string.
            inputTextCallback.onInputText(this, String.valueOf(text == null ? "" : text));
        }
        if (behaviorRecord == null) {
            super.setText(text, type);
            return;
        }
        // Reading the text before and after super.setText captures the old value and the value
        // actually stored.
        behaviorRecord.setOldValue(getText().toString());
        super.setText(text, type);
        behaviorRecord.setNewValue(getText().toString());
        // Only an end time is set here; no start time is recorded for this view.
        behaviorRecord.setEndTime(String.valueOf(System.currentTimeMillis()));
    }

    public final void setInputTextCallback(InputTextCallback callback) {
        // No text watcher is added, so the callback fires only through setText.
        inputTextCallback = callback;
        if(inputTextCallback != null) {
            inputTextCallback.attach(this);
        }
    }
}
