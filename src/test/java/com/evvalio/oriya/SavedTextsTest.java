/*
 * Robolectric tests of saving from AdvancedKeyboardActivity and of NewListActivity, which lists,
 * deletes, opens and copies saved texts. A saved text is a file in filesDir whose name begins
 * "NEW"; saving also writes a PNG under external files at "scriptpad/images" and passes its path
 * to the media scanner. saveText types, picks a page colour and saves, and listTwoTexts builds two
 * such texts plus one file that does not parse, then opens the list from the main screen. The
 * tests check static fields such as document, saveName and entries after each step.
 */
package com.evvalio.oriya;

import static com.evvalio.oriya.App.*;
import static com.evvalio.oriya.KeyDef.KeyType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedTextsTest {
	private static void grantStorage(Activity activity) {
		// Without this grant, save only asks for permission and writes nothing, as
		// saveWithoutPermissionAsksAndWritesNothing shows.
		shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
	}

	private static File[] savedTexts(Activity activity) {
		// Counts every file named "NEW…", so the unparseable "NEWbroken" file that listTwoTexts
		// makes is counted too.
		return activity.getFilesDir().listFiles((dir, name) -> name.startsWith("NEW"));
	}

	/** A text typed in a new editor on the page colour of the given cell, then saved. */
	private static AdvancedKeyboardActivity saveText(int colourRow, int colourColumn, String... keys) {
		AdvancedKeyboardActivity ed = openEditor();
		grantStorage(ed);
		type(ed, keys);
		click(ed, R.id.bkgcolor);
		// The tests expect cell (2, 3) to give page colour index 17.
		ed.colorButtons[colourRow][colourColumn].performClick();
		click(ed, R.id.save);
		return ed;
	}

	private static int rgb(int index) {
		int[] c = ColorPalette.rgbTable[index];
		return Color.rgb(c[0], c[1], c[2]);
	}

	@Test
	public void saveWritesTheTextAndItsImage() throws Exception {
		AdvancedKeyboardActivity ed = saveText(2, 3, "D", "E", "F");
		File[] saved = savedTexts(ed);
		assertEquals(1, saved.length);
		// The file is UTF-8 with NUL-separated fields: 0 is "1", 1 is the font size, 4 is the page
		// colour and 5 is the serialized document.
		String[] fields = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").split("\0");
		assertEquals("1", fields[0]);
		assertEquals("" + AdvancedKeyboardActivity.fontSize, fields[1]);
		assertEquals("17", fields[4]);
		assertEquals(AdvancedKeyboardActivity.document.serialize(), fields[5]);
		assertEquals("[D][E][F]", text(new TextPara(fields[5]).lines.get(0)));

		File png = new File(ed.getExternalFilesDir(null), "scriptpad/images/" + AdvancedKeyboardActivity.imageFileName);
		Bitmap image = BitmapFactory.decodeFile(png.getPath());
		// The image is 20 pixels wider than the editor, as tall as the document, and filled with
		// the page colour out to its corner.
		assertEquals(AdvancedKeyboardActivity.editorWidth + 20, image.getWidth());
		assertEquals(AdvancedKeyboardActivity.document.totalHeight, image.getHeight());
		assertEquals(rgb(17), image.getPixel(image.getWidth() - 2, image.getHeight() - 2));
		int inked = 0;
		// The sampled row is 1.5 line spacings down less 2 pixels, just above the first line's
		// baseline, where the letters have ink.
		for (int x = 20; x < 120; x++)
			if (image.getPixel(x, line(0).spacing / 2 + line(0).spacing - 2) == Color.BLACK)
				inked++;
		assertTrue("the text is drawn", inked > 0);
		// The editor shows a caret, but no pixel of the saved image is red.
		assertNotNull(EditorTest.caret(ed.findViewById(R.id.textdata)));
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				assertNotEquals("no caret in the saved image", Color.RED, image.getPixel(x, y));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved."));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getAbsolutePath()));

		// Centring, a bigger font and a panel choice followed by button (0, 2) change every part
		// of the text before the second save.
		click(ed, R.id.align);
		click(ed, R.id.fontinc);
		click(ed, R.id.bkgcolor);
		((LinearLayout) AdvancedKeyboardActivity.colorPanel.getChildAt(0)).getChildAt(1).performClick();
		ed.colorButtons[0][2].performClick();
		click(ed, R.id.save);
		// The second save writes the same file again, not a new one.
		assertEquals("a later save overwrites the same text", 1, savedTexts(ed).length);
		String document = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").split("\0")[5];
		assertEquals("every attribute reads back", document, new TextPara(document).serialize());
		assertEquals(1, new TextPara(document).lines.get(0).centered);
		image = BitmapFactory.decodeFile(png.getPath());
		// After these choices, the image's top-left pixel must equal the first colour of gradient
		// resource 2.
		int start = ((GradientDrawable) ed.getDrawable(ThemeResourceIds.resourceIds[2])).getColors()[0];
		assertEquals("the saved gradient starts as the page's", start, image.getPixel(0, 0));
	}

	@Test
	public void imagesOfAScrolledTextHoldItFromItsFirstLine() throws Exception {
		AdvancedKeyboardActivity ed = openEditor();
		grantStorage(ed);
		// Fourteen lines are taller than the view, so the drag below can scroll it.
		for (int i = 0; i < 13; i++) {
			type(ed, "D");
			key(ed, KCR).performClick();
		}
		type(ed, "E");
		click(ed, R.id.save);
		File png = new File(ed.getExternalFilesDir(null), "scriptpad/images/" + AdvancedKeyboardActivity.imageFileName);
		Bitmap unscrolled = BitmapFactory.decodeFile(png.getPath());
		EditorLines view = ed.findViewById(R.id.textdata);
		// Dragging from y 300 to y 100 scrolls the view by 200.
		drag(view, 100, 300, 100, 100);
		assertEquals(200, view.scrollOffset);
		click(ed, R.id.save);
		// Saving and sharing both draw from the first line whatever the scroll, and the screen
		// keeps its own offset.
		assertTrue("the saved image", unscrolled.sameAs(BitmapFactory.decodeFile(png.getPath())));
		click(ed, R.id.share);
		assertTrue("the shared image", unscrolled.sameAs(ShareTest.shared(ed)));
		assertEquals("the screen keeps its scroll", 200, view.scrollOffset);
	}

	@Test
	public void aLetterAcrossByte256ShowsAndReopensUnchanged() throws Exception {
		AdvancedKeyboardActivity ed = openEditor();
		grantStorage(ed);
		type(ed, "D");
		// The letters are chosen so the check on byte 255 holds, putting one two-byte letter
		// across the 256-byte mark; both the list and the reopened editor must read it as it was
		// typed.
		for (int i = 0; i < 16; i++)
			type(ed, " Ï");
		type(ed, "¯", "¯", "¯", "¯");
		click(ed, R.id.save);
		String typed = AdvancedKeyboardActivity.document.serialize();
		assertEquals("a two-byte letter lies across byte 256", (byte) 0xC2, readAll(new File(ed.getFilesDir(), AdvancedKeyboardActivity.saveName))[255]);
		MainActivity main = startMain();
		click(main, R.id.lmain);
		NewListActivity list = next(main, NewListActivity.class);
		assertEquals(typed, NewListActivity.entries.get(0).para.serialize());
		NewListActivity.entries.get(0).container.performClick();
		click(list, R.id.fileopen);
		next(list, AdvancedKeyboardActivity.class);
		assertEquals(typed, AdvancedKeyboardActivity.document.serialize());
	}

	@Test
	public void saveWithoutPermissionAsksAndWritesNothing() {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D");
		click(ed, R.id.save);
		assertEquals(0, savedTexts(ed).length);
		press(AlertDialog.BUTTON_POSITIVE);
		// The positive answer requests permission with code 201; a result granting only the first
		// of three permissions still shows the granted toast.
		assertEquals(201, shadowOf(ed).getLastRequestedPermission().requestCode);
		ed.onRequestPermissionsResult(201, AdvancedKeyboardActivity.storagePermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		assertEquals("Permission Granted. You can re-attempt now", ShadowToast.getTextOfLatestToast());
	}

	/** Two saved texts, the second one newer, and a file that does not parse; then the list. */
	private static NewListActivity listTwoTexts() {
		AdvancedKeyboardActivity older = saveText(2, 3, "D", "E");
		// The first file is dated far back, so it is clearly the older one.
		new File(older.getFilesDir(), AdvancedKeyboardActivity.saveName).setLastModified(1_000_000_000_000L);
		saveText(0, 4, "F");
		MainActivity main = startMain();
		try {
			// "x" cannot be read as a font size, so the list shows this file as no row.
			Files.write(new File(main.getFilesDir(), "NEWbroken").toPath(), "1\0x\0".getBytes());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		click(main, R.id.lmain);
		return next(main, NewListActivity.class);
	}

	@Test
	public void listShowsTheSavedTextsNewestFirst() {
		NewListActivity list = listTwoTexts();
		assertEquals(2, NewListActivity.entries.size());
		LinearLayout rows = list.findViewById(R.id.filelist);
		assertEquals(2, rows.getChildCount());
		ParaItem newest = NewListActivity.entries.get(0);
		assertEquals("[F]", text(newest.para.lines.get(0)));
		assertEquals("[D][E]", text(NewListActivity.entries.get(1).para.lines.get(0)));
		LinearLayout row = (LinearLayout) rows.getChildAt(1);
		// A row holds a "Saved at:" label and a preview that shares the entry's TextPara, with
		// page colour 17 and its full height.
		assertEquals("Saved at: " + NewListActivity.entries.get(1).savedAt, ((TextView) row.getChildAt(0)).getText().toString());
		EditorLines preview = (EditorLines) row.getChildAt(1);
		assertSame(NewListActivity.entries.get(1).para, preview.textPara);
		assertEquals(rgb(17), ((ColorDrawable) preview.getBackground()).getColor());
		assertEquals(preview.textPara.totalHeight, preview.getLayoutParams().height);
		assertTrue(preview.textPara.totalHeight > 0);
	}

	@Test
	public void tapSelectsARowAndDeleteRemovesTheSelected() {
		NewListActivity list = listTwoTexts();
		ParaItem first = NewListActivity.entries.get(0);
		// Taps toggle selection; the third tap leaves the row selected for the delete.
		first.container.performClick();
		assertTrue(first.selected);
		first.container.performClick();
		assertFalse(first.selected);
		first.container.performClick();

		click(list, R.id.filedelete);
		// Cancelling keeps both entries; confirming removes the selected entry, its row and its
		// file.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, NewListActivity.entries.size());
		click(list, R.id.filedelete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, NewListActivity.entries.size());
		assertEquals(1, ((LinearLayout) list.findViewById(R.id.filelist)).getChildCount());
		assertFalse(new File(list.getFilesDir(), first.fileName).exists());
	}

	@Test
	public void openKeepsTheFileAndCopyMakesANewOne() {
		NewListActivity list = listTwoTexts();
		ParaItem older = NewListActivity.entries.get(1);
		String serialized = older.para.serialize();
		older.container.performClick();
		click(list, R.id.fileopen);
		// Opening finishes the list and brings back the document and page colour 17.
		assertTrue(list.isFinishing());
		AdvancedKeyboardActivity ed = next(list, AdvancedKeyboardActivity.class);
		assertEquals(serialized, AdvancedKeyboardActivity.document.serialize());
		assertEquals(17, AdvancedKeyboardActivity.backgroundIndex);
		assertEquals(rgb(17), ((ColorDrawable) ed.findViewById(R.id.textdata).getBackground()).getColor());
		type(ed, "H");
		click(ed, R.id.save);
		// Saving writes into the opened file, so the count stays at 2 texts plus "NEWbroken".
		assertEquals(3, savedTexts(ed).length);
		assertTrue(new String(readAll(new File(ed.getFilesDir(), older.fileName))).contains("H"));

		list = listTwoTexts();
		NewListActivity.entries.get(0).container.performClick();
		click(list, R.id.filecopy);
		ed = next(list, AdvancedKeyboardActivity.class);
		assertNull(AdvancedKeyboardActivity.saveName);
		click(ed, R.id.save);
		// listTwoTexts adds 2 more texts and rewrites "NEWbroken" under the same name, then copy
		// plus save adds 1: 3 + 2 + 1.
		assertEquals(3 + 2 + 1, savedTexts(ed).length);
	}

	/**
	 * Wraps the checked IOException so that callers need no throws clause.
	 */
	private static byte[] readAll(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
