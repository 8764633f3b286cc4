/*
 * Span that styles its text as a bold, underlined link at 18 dp in a fixed hex color, and does
 * nothing when clicked.
 */
package app.callback;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class BlueLinkSpan extends ClickableSpan {
    @Override
    public void onClick(View view) {
        // No click action
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super applies the default link styling first, so the lines below override it.
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#DF9E65"));
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(true);
        textPaint.setTextSize(com.blankj.utilcode.util.SizeUtils.dp2px(18.0f));
    }
}
