package com.evvalio.oriya;

import android.view.View;

import java.util.List;

/**
 * A saved text as ListActivity lists it.
 */
public class LineItem
{
	/** The file's name in the files dir. */
	public String fileName;
	public List<FormattedChar> entries;
	public String savedAt;
	/** The size that the entries' sizes are relative to. */
	public int baseFontSize;
	public View container;
	public boolean selected;
}
