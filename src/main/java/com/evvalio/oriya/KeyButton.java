package com.evvalio.oriya;

import android.content.Context;
import android.widget.Button;

/**
 * A key of the on-screen keyboard, carrying the KeyDef it types.
 */
public class KeyButton extends Button
{
	public KeyDef keyDef;

	public KeyButton(Context context)
	{
		super(context);
		// The theme's Button style sets all caps; a key shows its label as KeyboardLayout gives it.
		setAllCaps(false);
	}
}
