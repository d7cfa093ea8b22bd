package com.evvalio.oriya;

/**
 * One key of KeyboardLayout: what it types and how AdvancedKeyboardActivity.onClick places it.
 */
public class KeyDef
{
	public enum KeyType
	{
		KBS, KCHAR, KCR, KNUM, KSEL, KSP
	}

	private String value;
	private String label;
	/** Width in tenths of a standard key. */
	private int width;
	public KeyType type = KeyType.KCHAR;
	public boolean special = false;
	/** A pre-base matra: the next key's value joins its run. */
	public boolean isPrecMatra = false;
	/** Joins the run before the caret. */
	public boolean isNextMatra = false;
	/** Typed and drawn in the default font at 70% of the size. */
	public boolean useDefaultFont = false;
	/** Typed in the small font at 70% of the size. */
	public boolean useSmallFont = false;

	/**
	 * The third value is an alternate label that no screen shows.
	 */
	public KeyDef(String value, String label, String alternate, int width)
	{
		this.value = value;
		this.label = label;
		this.width = width;
	}

	public KeyDef(String value, String label, String alternate, int width, boolean isPrecMatra, boolean isNextMatra)
	{
		this(value, label, alternate, width);
		this.isPrecMatra = isPrecMatra;
		this.isNextMatra = isNextMatra;
	}

	public KeyDef(String value, String label, String alternate, int width, KeyType type, boolean special)
	{
		this(value, label, alternate, width);
		this.type = type;
		this.special = special;
	}

	public KeyDef(String value, String label, String alternate, int width, KeyType type, boolean special, boolean useDefaultFont)
	{
		this(value, label, alternate, width, type, special);
		this.useDefaultFont = useDefaultFont;
	}

	public int getWidth()
	{
		return width;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * The text the key types: its value, else its label.
	 */
	public String getValue()
	{
		return value != null ? value : label;
	}
}
