/*
 * Builds the popup from pop_date_picker and wires it up. The close icon gets ClickHandler with
 * code 21, the confirm text gets ActivityClickListener with code 24, and the window gets
 * DismissListener with code 2; each handler receives this popup and reads its fields. year, month
 * and day copy DatePickerView's own fields, and copySelectedDate refreshes them.
 */
package app.datepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pera4u.peso.R;
import com.u8.peranyo.widget.birthday.DatePickerView;

import app.callback.ActivityClickListener;
import app.callback.ClickHandler;
import app.finance.dialog.DismissListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bottom popup with the month, day and year wheels of DatePickerView. Confirm hands the picked
 * date as yyyy-MM-dd to resultCallback; close only dismisses. The activity is dimmed while the
 * popup is up.
 */
public final class DatePickerPopup extends PopupWindow {
    public static final int NO_OFFSET = 0;

    public final Activity activity;
    public final DatePickerView datePickerView;
    /**
     * The constructor leaves this null; only a caller assigns it.
     */
    public Function1<? super String, Unit> resultCallback;

    /**
     * The picked date, month 1-based. It starts at the wheels' default and is taken from them
     * whenever the popup is dismissed, so confirm reads the final choice.
     */
    public int year;
    public int month;
    public int day;

    public DatePickerPopup(Activity activity) {
        super();
        this.activity = activity;
        // Inflated with a null parent, so the root's layout parameters are not applied; the width
        // and height set below take their place.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_date_picker, null);
        setContentView(contentView);
        datePickerView = contentView.findViewById(R.id.date_picker_view);
        // Copies the wheels' starting values, so the fields hold a valid date before any dismiss.
        copySelectedDate();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // Focusable, so the popup gets key events such as back ahead of the activity, while
        // touches outside it are not treated as outside touches.
        setFocusable(true);
        // Runs at construction, not at show, so building the popup already dims the activity.
        setWindowAlpha(0.5F);
        setOnDismissListener(new DismissListener(this, 2));
        contentView.findViewById(R.id.iv_close).setOnClickListener(new ClickHandler(this, 21));
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new ActivityClickListener(this, 24));
    }

    public final void copySelectedDate() {
        year = datePickerView.year;
        month = datePickerView.month;
        day = datePickerView.day;
    }

    @Override
    public void dismiss() {
        // Taken before super.dismiss, because PopupWindow runs the dismiss listener inside that
        // call; DismissListener therefore sees the current wheel values.
        copySelectedDate();
        super.dismiss();
    }

    /**
     * Dims the activity window; FLAG_DIM_BEHIND is cleared again at alpha 1.0F.
     */
    public final void setWindowAlpha(float alpha) {
        // alpha is changed on the window's attribute object and takes effect only when
        // setAttributes writes it back at the end.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only exactly 1.0F clears the flag. For example, 0.99F still adds FLAG_DIM_BEHIND.
        if (alpha == 1.0F) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
