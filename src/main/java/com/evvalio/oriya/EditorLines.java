package com.evvalio.oriya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that paints the paragraph lines, scrolled by scrollOffset, over an optional background image.
 */
public class EditorLines extends View {

	public TextPara textPara;
	public int scrollOffset = 0;
	public AdvancedKeyboardActivity activity;
	public Bitmap backgroundImage = null;

	public EditorLines(Context context) {
		super(context);
	}

	public EditorLines(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditorLines(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void drawLines(Canvas canvas,boolean onScreen) {
		Paint textPaint=new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		if (backgroundImage!=null)
			canvas.drawBitmap(backgroundImage,0,0,null);
		// keep the scroll offset within the text height
		if (scrollOffset + AdvancedKeyboardActivity.editorHeight > textPara.totalHeight)
			scrollOffset = textPara.totalHeight - AdvancedKeyboardActivity.editorHeight;
		if (scrollOffset<0)
			scrollOffset = 0;
		// Only the screen shows the text scrolled; an image holds it from its first line.
		if (onScreen)
			canvas.translate(0, scrollOffset * -1);
		for (int i = 0; i < textPara.lines.size(); i++) {
			// Half of the line spacing goes above the line and half below, matching the second
			// translate after drawing.
			canvas.translate(0, textPara.lines.get(i).getSpacing() / 2.0f);
			TextLine line = textPara.lines.get(i);
			TextBox metrics = line.measureLine(textPaint, activity);
			float top = metrics.top;
			// The line's spacing is overwritten with its measured top before drawing, so the next
			// pass's half-spacing moves come from this measurement.
			line.draw(canvas, 5, textPaint, line.spacing = (int) top, (int) (top + metrics.bottom), activity, onScreen);
			canvas.translate(0, (int) (metrics.top + metrics.bottom + line.getSpacing() / 2.0f));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Any exception while drawing is swallowed, so a bad frame draws partly and does not crash
		// the view.
		try {
			drawLines(canvas, true);
		} catch (Exception e) {

		}
	}

}
