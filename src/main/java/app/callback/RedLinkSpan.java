/*
 * Span that draws its text bold and not underlined, at 15 dp in a fixed packed ARGB color, and
 * does nothing when clicked.
 */
package app.callback;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class RedLinkSpan extends ClickableSpan {
    @Override
    public void onClick(View view) {
        // No click action
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The defaults from super come first; the settings below override its link color and
        // underline.
        super.updateDrawState(textPaint);
        textPaint.setColor(-242654);
        textPaint.setTextSize(com.blankj.utilcode.util.SizeUtils.dp2px(15.0f));
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(false);
    }
}
