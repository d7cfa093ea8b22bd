package com.evvalio.oriya;

/**
 * A box measured from the baseline: top is the height above it, bottom the depth below it.
 */
public class TextBox
{
	public float top;
	public float bottom;
	public float width;

	@Override
	public TextBox clone()
	{
		TextBox box = new TextBox();
		box.top = top;
		box.bottom = bottom;
		box.width = width;
		return box;
	}
}
