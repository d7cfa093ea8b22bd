/*
 * Robolectric tests of ListActivity and of the KeyboardActivity it opens. They cover list rows and
 * their selection colours, deleting, opening and copying a saved file, a file that does not parse,
 * how restored text is laid out, and sharing. The helper saved writes a file in the saved format
 * and adds a matching LineItem to the static ListActivity.fileItems, which the list builds its
 * rows from. Most checks read static fields of KeyboardActivity after the list has started it.
 */
package com.evvalio.oriya;

import static com.evvalio.oriya.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LegacyListTest {
	/**
	 * fileItems and imageFileName are static, so they are reset before every test instead of with
	 * each activity.
	 */
	@Before
	public void noItems() {
		ListActivity.fileItems.clear();
		KeyboardActivity.imageFileName = null;
	}

	/**
	 * Writes a text in the saved format (font size 30, page colour 17) and lists it, as
	 * ListActivity's caller does. "^" is a line break, "~" one that centres its line, and
	 * "G,3,2" a letter with colour 3 on background 2.
	 */
	private static LineItem saved(String name, String... texts) throws Exception {
		// Five NUL-separated header fields come first; the open test reads field 1 back as font
		// size 30, field 2 as text colour 6 and field 4 as page colour 17.
		StringBuilder file = new StringBuilder("1\0" + "30\0" + "6\0" + "0\0" + "17");
		for (String text : texts) {
			FormattedChar fc = new FormattedChar();
			// "^" and "~" both become a newline, and only a text that is exactly "~" marks its
			// entry as centred.
			fc.chars = text.replace("^", "\n").replace("~", "\n");
			fc.fontSize = 30;
			fc.isCentered = text.equals("~");
			// Only a text with exactly three comma parts is read as letter, colour and background,
			// so "G,3,2" gives chars "G", colorIndex 3 and bgColorIndex 2.
			String[] colours = text.split(",");
			if (colours.length == 3) {
				fc.chars = colours[0];
				fc.colorIndex = Integer.parseInt(colours[1]);
				fc.bgColorIndex = Integer.parseInt(colours[2]);
			}
			file.append('\0').append(fc.serialize());
		}
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		Files.write(new File(dir, name).toPath(), file.toString().getBytes("UTF-8"));
		// The entries are parsed back from the written text, starting after the five header
		// fields, so the item holds what a reader of the file would get.
		String[] info = file.toString().split("\0");
		LineItem item = new LineItem();
		item.fileName = name;
		item.savedAt = "saved " + name;
		item.baseFontSize = 30;
		item.entries = new ArrayList<FormattedChar>();
		for (int j = 5; j < info.length; j++)
			item.entries.add(new FormattedChar(info[j]));
		ListActivity.fileItems.add(item);
		return item;
	}

	private static ListActivity list() {
		return Robolectric.buildActivity(ListActivity.class).setup().get();
	}

	/** The text view of a KeyboardActivity opened from the list's first item. */
	private static KeyboardActivity open(int button) {
		// The list is built first so the first item's row exists; the click selects it, and the
		// button then acts on that selection.
		ListActivity list = list();
		ListActivity.fileItems.get(0).container.performClick();
		click(list, button);
		return next(list, KeyboardActivity.class);
	}

	private static TextView textOf(KeyboardActivity view) {
		// The editor's text is the first child of its scroll view.
		return (TextView) view.scrollView.getChildAt(0);
	}

	@Test
	public void rowsSelectAndDelete() throws Exception {
		LineItem first = saved("OLD1", "D", "E");
		saved("OLD2", "F");
		ListActivity list = list();
		LinearLayout rows = list.findViewById(R.id.filelist);
		assertEquals(2, rows.getChildCount());
		LinearLayout row = (LinearLayout) rows.getChildAt(0);
		// The first child of a row shows all the item's letters joined ("D" + "E"), and the second
		// child shows savedAt.
		assertEquals("DE", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("saved OLD1", ((TextView) row.getChildAt(1)).getText().toString());
		// A first tap selects the row and paints it blue, a second tap clears it back to yellow,
		// and a third tap selects it again for the delete.
		row.performClick();
		assertTrue(first.selected);
		assertEquals(0xFF2E9AFE, ((ColorDrawable) row.getBackground()).getColor());
		row.performClick();
		assertFalse(first.selected);
		assertEquals(0xFFF2F5A9, ((ColorDrawable) row.getBackground()).getColor());
		row.performClick();
		click(list, R.id.filedelete);
		// Confirming the delete removes the row and the item, and also the file in filesDir.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, rows.getChildCount());
		assertEquals(1, ListActivity.fileItems.size());
		assertFalse(new File(list.getFilesDir(), "OLD1").exists());
	}

	@Test
	public void openRestoresTheTextAndCopyDropsTheName() throws Exception {
		// 200 two-byte letters: the check on file[255] shows that one letter starts at byte 255
		// and ends at byte 256, so the entry must still read back equal to letters.
		String letters = "¯".repeat(200);
		saved("OLD1", "D", letters);
		byte[] file = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "OLD1").toPath());
		assertEquals("a two-byte letter lies across byte 256", (byte) 0xC2, file[255]);
		open(R.id.fileopen);
		assertTrue(KeyboardActivity.restoreState);
		assertEquals(30, KeyboardActivity.fontSize);
		assertEquals(6, KeyboardActivity.textColorIndex);
		assertEquals(17, KeyboardActivity.backgroundIndex);
		assertEquals("OLD1", KeyboardActivity.saveFileName);
		assertEquals(2, KeyboardActivity.entries.size());
		assertEquals(letters, KeyboardActivity.entries.get(1).chars);

		// Copy restores the same entries but clears the file name.
		open(R.id.filecopy);
		assertNull(KeyboardActivity.saveFileName);
		assertEquals(2, KeyboardActivity.entries.size());
		assertEquals(letters, KeyboardActivity.entries.get(1).chars);
	}

	@Test
	public void aFileThatDoesNotParseOpensNothing() throws Exception {
		saved("OLD1", "D");
		ListActivity list = list();
		// The file is overwritten only after the list is built, with "big" where the font size
		// goes, so opening starts no activity and leaves the list open.
		Files.write(new File(list.getFilesDir(), "OLD1").toPath(), "1\0big\0".getBytes());
		ListActivity.fileItems.get(0).container.performClick();
		click(list, R.id.fileopen);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertFalse(list.isFinishing());
	}

	@Test
	public void textIsShownWrappedAndCentredOnItsBackground() throws Exception {
		List<String> words = new ArrayList<String>();
		// Every fourth of the 80 letters is a space, giving one long line ("QQQ " twenty times)
		// that has places to break.
		for (int i = 0; i < 80; i++)
			words.add(i % 4 == 3 ? " " : "Q");
		words.add("^");
		words.add("E");
		words.add("F");
		// "~" ends the line "EF" and centres it; G is then colour 3 on background 2, and H is
		// colour 6 on background 3.
		words.add("~");
		words.add("G,3,2");
		words.add("H,6,3");
		saved("OLD1", words.toArray(new String[0]));
		KeyboardActivity view = open(R.id.fileopen);
		TextView text = textOf(view);
		int[] rgb = ColorPalette.rgbTable[17];
		assertEquals(Color.rgb(rgb[0], rgb[1], rgb[2]), ((ColorDrawable) text.getBackground()).getColor());
		Layout layout = text.getLayout();
		String shown = text.getText().toString();
		int lineOfE = layout.getLineForOffset(shown.indexOf('E'));
		assertTrue("the long line wraps", lineOfE >= 2);
		for (int i = 0; i < layout.getLineCount(); i++)
			assertTrue(layout.getLineRight(i) <= KeyboardActivity.editorWidth);
		float left = layout.getPrimaryHorizontal(shown.indexOf('E'));
		float right = layout.getLineRight(lineOfE);
		// Centred means the gap left of E, measured from the padding, equals the gap right of the
		// line end, within a tenth of the width.
		assertEquals("the last line is centred", KeyboardActivity.editorWidth - right, left - KeyboardActivity.padding, KeyboardActivity.editorWidth / 10);
		int h = shown.indexOf('H');
		// More than one span can cover H, so the last one is checked; background index 3 is drawn
		// with alpha 204.
		BackgroundColorSpan[] behindH = ((Spanned) text.getText()).getSpans(h, h + 1, BackgroundColorSpan.class);
		rgb = ColorPalette.rgbTable[3];
		assertEquals(Color.argb(204, rgb[0], rgb[1], rgb[2]), behindH[behindH.length - 1].getBackgroundColor());
	}

	/** Whether the image is as tall as the text that the view lays out, to its last line. */
	private static boolean holdsEveryLine(KeyboardActivity view, Bitmap image) {
		return textOf(view).getLayout().getLineBottom(KeyboardActivity.lastLine) <= image.getHeight();
	}

	/**
	 * Share asks about resizing only for a short text: two lines ask, 25 lines do not.
	 */
	@Test
	public void shareAsksForAShortTextOnly() throws Exception {
		saved("OLD1", "D", "^", "E");
		KeyboardActivity view = open(R.id.fileopen);
		withText(view.getWindow().getDecorView(), "Share").performClick();
		assertEquals("Resize image for Whatsapp?", shadowOf(dialog()).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		Bitmap image = ShareTest.shared(view);
		assertTrue(image.getHeight() >= image.getWidth() * 2 / 5);

		withText(view.getWindow().getDecorView(), "Share").performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		// Answering no gives an image only as tall as the text, 0.98 of the size 30 per line plus
		// a quarter line; if lastLine is 1, that is 2 × 29.4 + 7.35 = 66.15, cut to 66.
		int textHeight = (int) ((KeyboardActivity.lastLine + 1) * 30 * 0.98 + 30 * 0.98 / 4);
		image = ShareTest.shared(view);
		assertEquals(textHeight, image.getHeight());
		assertTrue(holdsEveryLine(view, image));

		ListActivity.fileItems.clear();
		String[] lines = new String[50];
		for (int i = 0; i < lines.length; i++)
			lines[i] = i % 2 == 0 ? "D" : "~";
		saved("OLD2", lines);
		view = open(R.id.fileopen);
		// Dialogs from the earlier shares are cleared, so a null latest dialog proves this share
		// asked nothing.
		ShadowAlertDialog.reset();
		withText(view.getWindow().getDecorView(), "Share").performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		image = ShareTest.shared(view);
		assertEquals(KeyboardActivity.editorWidth, image.getWidth());
		assertTrue(holdsEveryLine(view, image));
	}
}
