package com.evvalio.oriya;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the document: the runs typed between two enters, wrapped into segments at the
 * editor's width.
 */
public class TextLine
{
	public List<DrawableChar> chars = new ArrayList<DrawableChar>();
	public int textSize = AdvancedKeyboardActivity.fontSize;
	/** 1 centres the line, 0 aligns it left. */
	public int centered = 0;
	/**
	 * The height above the first baseline. Half of it is drawn above the line and half below, so
	 * it is the gap between two lines.
	 */
	public int spacing = 0;
	/** The whole line's box, the spacing included. */
	public TextBox lineBox = new TextBox();
	/** One box a wrapped segment. */
	public List<TextBox> segments = new ArrayList<TextBox>();
	/** Where each segment's runs end: segment s holds the runs up to breakIndexes[s]. */
	public List<Integer> breakIndexes = new ArrayList<Integer>();

	public int getSpacing()
	{
		return spacing;
	}

	/**
	 * Measures every run, wraps the runs at the editor's width (a word that does not fit moves
	 * whole to the next segment) and returns the text's box without the spacing.
	 */
	public TextBox measureLine(Paint paint, Context context)
	{
		int width = editorWidth() - 10;
		segments.clear();
		breakIndexes.clear();
		for(int i=0; i< chars.size(); i++)
			chars.get(i).measure(paint, context);
		int start = 0;
		while(start < chars.size())
		{
			int end = start;
			int afterSpace = -1;
			float x = 0;
			while(end < chars.size() && (end == start || x + chars.get(end).metrics.width <= width))
			{
				x += chars.get(end).metrics.width;
				if(chars.get(end).chars.equals(" "))
					afterSpace = end + 1;
				end++;
			}
			if(end < chars.size() && afterSpace > start)
				end = afterSpace;
			TextBox segment = new TextBox();
			for(int j=start; j< end; j++)
			{
				TextBox m = chars.get(j).metrics;
				segment.top = Math.max(segment.top, m.top);
				segment.bottom = Math.max(segment.bottom, m.bottom);
				segment.width += m.width;
			}
			segments.add(segment);
			breakIndexes.add(end);
			start = end;
		}
		// An empty line is one text line high, so the caret can stand on it.
		if(chars.isEmpty())
		{
			DrawableChar space = new DrawableChar();
			space.chars = " ";
			space.fontSize = textSize;
			TextBox segment = space.measure(paint, context);
			segment.width = 0;
			segments.add(segment);
			breakIndexes.add(0);
		}
		// Wrapped segments stand as far apart as lines do: the gap goes below all but the last.
		for(int s=0; s< segments.size()-1; s++)
			segments.get(s).bottom += (int) segments.get(0).top;
		TextBox box = new TextBox();
		box.top = segments.get(0).top;
		for(int s=0; s< segments.size(); s++)
		{
			box.bottom += segments.get(s).top + segments.get(s).bottom;
			box.width = Math.max(box.width, segments.get(s).width);
		}
		box.bottom -= box.top;
		spacing = (int) box.top;
		lineBox = box.clone();
		lineBox.bottom += spacing;
		return box;
	}

	/**
	 * Draws the segments from the top of the line, the first baseline spacing below it, and the
	 * caret when this is the editor's current line on screen.
	 */
	public void draw(Canvas canvas, int x, Paint paint, int baseline, int height, AdvancedKeyboardActivity activity, boolean onScreen)
	{
		if(centered == 1 && lineBox.width < editorWidth()-15)
			x += (editorWidth() - lineBox.width)/2f;
		boolean caret = activity != null && onScreen && chars == AdvancedKeyboardActivity.currentRuns;
		int y = baseline;
		int start = 0;
		for(int s=0; s< segments.size(); s++)
		{
			TextBox segment = segments.get(s);
			if(s > 0)
				y += segments.get(s-1).bottom + segment.top;
			int x2 = x;
			for(int j=start; j< breakIndexes.get(s); j++)
			{
				DrawableChar dc = chars.get(j);
				if(caret && j == AdvancedKeyboardActivity.caretIndex)
					drawCaret(canvas, x2, y, segment, paint);
				dc.draw(canvas, x2, paint, y, height, activity);
				x2 += dc.metrics.width;
			}
			if(caret && s == segments.size()-1 && AdvancedKeyboardActivity.caretIndex >= chars.size())
				drawCaret(canvas, x2, y, segment, paint);
			start = breakIndexes.get(s);
		}
	}

	/**
	 * The editor's width. Before the editor has been opened it is not known yet: it is the
	 * screen's less the editor's two 15 px margins.
	 */
	private static int editorWidth()
	{
		if(AdvancedKeyboardActivity.editorWidth == 0)
			return Resources.getSystem().getDisplayMetrics().widthPixels - 2*15;
		return AdvancedKeyboardActivity.editorWidth;
	}

	private void drawCaret(Canvas canvas, int x, int y, TextBox segment, Paint paint)
	{
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x - 1, y - segment.top, x + 2, y + segment.bottom, paint);
	}
}
