package com.evvalio.oriya;

import android.content.Context;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The document: its lines, and the size they take once measured.
 */
public class TextPara
{
	// Separators of the serialized form; none of them is NUL, which separates a saved file's
	// fields, nor \u0001, which separates a run's attributes.
	private static final String LINE_SEPARATOR = "\u0004";
	private static final String FIELD_SEPARATOR = "\u0002";
	private static final String RUN_SEPARATOR = "\u0003";

	public List<TextLine> lines = new ArrayList<TextLine>();
	public int totalHeight;
	public int maxWidth;

	public TextPara()
	{
		lines.add(new TextLine());
	}

	/**
	 * Reads a document written by serialize().
	 */
	public TextPara(String serialized)
	{
		for(String text : serialized.split(LINE_SEPARATOR))
		{
			String[] fields = text.split(FIELD_SEPARATOR, 3);
			TextLine line = new TextLine();
			line.textSize = Integer.parseInt(fields[0]);
			line.centered = Integer.parseInt(fields[1]);
			for(String run : fields[2].split(RUN_SEPARATOR))
				if(run.length() > 0)
					line.chars.add(new DrawableChar(run));
			lines.add(line);
		}
	}

	public String serialize()
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0; i< lines.size(); i++)
		{
			TextLine line = lines.get(i);
			if(i > 0)
				sb.append(LINE_SEPARATOR);
			sb.append(line.textSize).append(FIELD_SEPARATOR);
			sb.append(line.centered).append(FIELD_SEPARATOR);
			for(int j=0; j< line.chars.size(); j++)
				sb.append(line.chars.get(j).serialize()).append(RUN_SEPARATOR);
		}
		return sb.toString();
	}

	/**
	 * Wraps every line at the editor's width and adds up the heights that EditorLines draws.
	 */
	public void measure(Paint paint, Context context)
	{
		totalHeight = 0;
		maxWidth = 0;
		for(int i=0; i< lines.size(); i++)
		{
			TextBox box = lines.get(i).measureLine(paint, context);
			TextBox whole = lines.get(i).lineBox;
			totalHeight += (int) (whole.top + whole.bottom);
			maxWidth = Math.max(maxWidth, (int) box.width);
		}
	}
}
