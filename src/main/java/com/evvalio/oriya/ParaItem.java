package com.evvalio.oriya;

import android.view.View;

/**
 * A saved text as NewListActivity lists it.
 */
public class ParaItem
{
	/** The file's name in the files dir. */
	public String fileName;
	public TextPara para;
	/** The date shown over the text. */
	public String savedAt;
	/** The page background. */
	public int backgroundIndex;
	public long modifiedTime;
	public View container;
	public View title;
	public boolean selected;
}
