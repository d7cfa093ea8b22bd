package com.evvalio.oriya;

import android.graphics.Typeface;

public class FormattedChar {
	public String chars;
	public int width;

	public boolean bold = false;				// default to bold off
	public int colorIndex = KeyboardActivity.defaultColorIndex;
	public int bgColorIndex = KeyboardActivity.defaultBgColorIndex;
	public Typeface typeface = KeyboardActivity.customTypeface;					// this can either be default system typeface font or a custom font
	public int fontSize = KeyboardActivity.defaultFontSize;
	public boolean isPrecMatra = false;
	public boolean isNextMatra = false;
	public boolean useDefaultFont = false;
	public boolean useSmallFont = false;
	public int type = 0;
	public boolean isCentered = false;
	public int ver = 1;
	
	public int charIndex = 0;

	public FormattedChar()
	{
		
	}
	/**
	 * Serialize the FormattedChar object
	 */
	public String serialize() {

		StringBuffer sb = new StringBuffer();
		
		sb.append(ver).append("\u0001");
		sb.append(bold).append("\u0001");
		sb.append(colorIndex).append("\u0001");
		sb.append(bgColorIndex).append("\u0001");
		if (!useDefaultFont)
			sb.append("0");	
		else
			sb.append("1");
		sb.append("\u0001");
		sb.append(fontSize).append("\u0001");
		sb.append(isPrecMatra).append("\u0001");
		sb.append(isNextMatra).append("\u0001");
		sb.append(useDefaultFont).append("\u0001");
		sb.append(useSmallFont).append("\u0001");
		sb.append(type).append("\u0001");
		sb.append(isCentered).append("\u0001");
		sb.append(chars).append("\u0001");
		return sb.toString();
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("FormattedChar [chars=").append(this.chars);
		sb.append(", bold=").append(this.bold);
		sb.append(", colorIndex=").append(this.colorIndex);
		sb.append(", bgColorIndex=").append(this.bgColorIndex);
		sb.append(", typeface=").append(this.typeface);
		sb.append(", fontSize=").append(this.fontSize);
		sb.append(", width=").append(this.width);
		sb.append(", isPrecMatra=").append(this.isPrecMatra);
		sb.append(", isNextMatra=").append(this.isNextMatra);
		sb.append(", useDefaultFont=").append(this.useDefaultFont);
		sb.append(", useSmallFont=").append(this.useSmallFont);
		sb.append(", type=").append(this.type);
		sb.append(", isCentered=").append(this.isCentered);
		sb.append(", ver=").append(this.ver).append(", charIndex=").append(this.charIndex);
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Initializes the object from serialized format
	 */
	public FormattedChar(String serialized) {
		String[] tokens = serialized.split("\u0001");
		this.ver = Integer.parseInt(tokens[0]);
		this.bold = Boolean.parseBoolean(tokens[1]);
		this.colorIndex = Integer.parseInt(tokens[2]);
		this.bgColorIndex = Integer.parseInt(tokens[3]);

		int fontInd = Integer.parseInt(tokens[4]);
		if(fontInd == 0)
			this.typeface = KeyboardActivity.customTypeface;
		else
			this.typeface = Typeface.DEFAULT;

		this.fontSize = Integer.parseInt(tokens[5]);
		this.isPrecMatra = Boolean.parseBoolean(tokens[6]);
		this.isNextMatra = Boolean.parseBoolean(tokens[7]);
		this.useDefaultFont = Boolean.parseBoolean(tokens[8]);
		this.useSmallFont = Boolean.parseBoolean(tokens[9]);
		this.type = Integer.parseInt(tokens[10]);
		this.isCentered = Boolean.parseBoolean(tokens[11]);
		
		this.chars = tokens[12];
	}
}
