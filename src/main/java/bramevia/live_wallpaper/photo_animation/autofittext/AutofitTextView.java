/*
 * The view shrinks its font one pixel at a time, starting from the size it had when built and
 * stopping at 8 sp, until the text fits on one line between the paddings. It refits whenever the
 * width changes and whenever the text changes.
 */
package bramevia.live_wallpaper.photo_animation.autofittext;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size, from the size it was given down to a floor of 8 sp, until
 * the text fits on one line within the view's width.
 */
public class AutofitTextView extends TextView {

    private float maxTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every refit starts from this size, so text that was shrunk grows back once a wider view
        // or a shorter text lets it fit.
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    private void refitText(int viewWidth) {
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        // Before layout getWidth() is 0, so text changes then are skipped and the first
        // onSizeChanged does the fitting.
        if (available <= 0)
            return;
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        String text = getText().toString();
        float size = maxTextSize;
        paint.setTextSize(size);
        // For example, text that measures 300 px at 20 px in a 250 px space loses 1 px per pass
        // until it fits. At the 8 sp floor the loop stops even if the text is still too wide.
        while (size > minTextSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of height alone leaves the width that the fit depends on unchanged.
        if (w != oldw)
            refitText(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }
}
