/*
 * Wraps a fixed Typeface in a TypefaceSpan so spanned text is both measured and drawn with it. Any
 * bold or italic that the paint's earlier typeface had but the new one lacks is imitated with fake
 * bold or a skew.
 */
package com.evvalio.oriya;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }


    /**
     * Reads the paint's current typeface style before replacing it, so the style the text had can
     * be kept even when tf cannot render it.
     */
    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as NORMAL, so nothing is faked.
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }
        // These are the style bits the old typeface had that tf lacks. For example, old
        // BOLD_ITALIC (3) with tf BOLD (1) gives 3 & ~1 = 2, so only italic is faked, by a -0.25
        // skew.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // The same call is made in updateMeasureState, so measured widths match what is drawn.
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
