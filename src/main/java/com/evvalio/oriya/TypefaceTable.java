package com.evvalio.oriya;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces a run's fontIndex picks: 0 is the Oriya font, 1 the system default.
 */
public class TypefaceTable
{
	public static Typeface[] typefaces = new Typeface[2];

	public static void load(Context context)
	{
		typefaces[0] = Typeface.createFromAsset(context.getAssets(), "fonts/k010.ttf");
		typefaces[1] = Typeface.DEFAULT;
	}
}
