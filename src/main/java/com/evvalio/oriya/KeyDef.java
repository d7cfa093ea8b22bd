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
	private int code;
	public KeyType type = KeyType.KCHAR;
	public boolean special = false;
	/** A pre-base matra: the next key's value joins its run. */
	public boolean repeatable = false;
	/** Joins the run before the caret. */
	public boolean sticky = false;
	/** Typed and drawn in the default font at 70% of the size. */
	public boolean locked = false;
	/** Typed in the small font at 70% of the size. */
	public boolean popup = false;

	/**
	 * The third value is an alternate label that no screen shows.
	 */
	public KeyDef(String value, String label, String alternate, int code)
	{
		this.value = value;
		this.label = label;
		this.code = code;
	}

	public KeyDef(String value, String label, String alternate, int code, boolean repeatable, boolean sticky)
	{
		this(value, label, alternate, code);
		this.repeatable = repeatable;
		this.sticky = sticky;
	}

	public KeyDef(String value, String label, String alternate, int code, KeyType type, boolean special)
	{
		this(value, label, alternate, code);
		this.type = type;
		this.special = special;
	}

	public KeyDef(String value, String label, String alternate, int code, KeyType type, boolean special, boolean locked)
	{
		this(value, label, alternate, code, type, special);
		this.locked = locked;
	}

	public int getCode()
	{
		return code;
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
