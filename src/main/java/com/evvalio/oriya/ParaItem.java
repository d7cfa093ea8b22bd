package com.evvalio.oriya;

import android.view.View;

/**
 * A saved text as NewListActivity lists it.
 */
public class ParaItem
{
	/** The file's name in the files dir. */
	public String text;
	public TextPara para;
	/** The date shown over the text. */
	public String tag;
	/** The page background. */
	public int index;
	public long modifiedTime;
	public View container;
	public View view;
	public boolean selected;
}
