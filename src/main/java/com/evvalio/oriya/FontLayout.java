package com.evvalio.oriya;

import android.graphics.Paint;

/**
 * Vertical metrics of the typeface at the same index of TypefaceTable.
 */
public class FontLayout
{
	public static FontLayout[] fonts = { new FontLayout(0), new FontLayout(1) };

	private final int index;
	private final Paint paint = new Paint();

	FontLayout(int index)
	{
		this.index = index;
	}

	private Paint.FontMetrics metrics(int size, float scale)
	{
		paint.setTypeface(TypefaceTable.typefaces[index]);
		paint.setTextSize(size * scale);
		return paint.getFontMetrics();
	}

	/**
	 * The whole height of a text line, from its ascent to its descent.
	 */
	public float getLineHeight(int size, float scale)
	{
		Paint.FontMetrics fm = metrics(size, scale);
		return fm.descent - fm.ascent;
	}

	/**
	 * The part of a text line below the baseline.
	 */
	public float getDescent(int size, float scale)
	{
		return metrics(size, scale).descent;
	}
}
