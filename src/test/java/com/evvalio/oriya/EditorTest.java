/*
 * Drives the editor under Robolectric through the clicks, touches, dialogs and rotations a user
 * makes, then checks the runs, caret, selection, styles, background and view layout that result.
 * Every test opens its own editor with App.openEditor, but the editor's state sits in static
 * fields of AdvancedKeyboardActivity (document, caretIndex, currentRuns, fontSize and more), so
 * assertions read it there rather than from the activity. Text is compared as bracketed runs from
 * App.text, so a test sees exactly where runs join and split.
 */
package com.evvalio.oriya;

import static com.evvalio.oriya.App.*;
import static com.evvalio.oriya.KeyDef.KeyType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.method.TransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * xhdpi is 2 px per dp, so the screen is 720 x 1280 px; the drag coordinates and the 200 px scroll
 * below are raw pixels on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {
	/**
	 * languageMode and toolbarPage are statics that outlive the activity; a test that switches
	 * them would otherwise open the next test's editor in that mode.
	 */
	@After
	public void resetModes() {
		AdvancedKeyboardActivity.languageMode = 0;
		AdvancedKeyboardActivity.toolbarPage = 0;
	}

	/**
	 * The text surface is the EditorLines view with id textdata; drags and caret pixels are
	 * measured on it, not on the activity's root view.
	 */
	private static EditorLines editorView(Activity editor) {
		return (EditorLines) editor.findViewById(R.id.textdata);
	}

	@Test
	public void keysInsertRunsByTheMatraRules() {
		AdvancedKeyboardActivity ed = openEditor();
		assertEquals(1, AdvancedKeyboardActivity.document.lines.size());
		type(ed, "D");
		assertEquals("[D]", text(line(0)));
		// Ò is a pre-base matra key, so the next key's value joins its run: Ò then E make the
		// single run ÒE.
		type(ed, "Ò", "E");
		assertEquals("pre-base matra and consonant are one run", "[D][ÒE]", text(line(0)));
		// The key labelled " Ï" is a next matra: its typed value joins the run before the caret,
		// giving ÒEÏ with no space.
		type(ed, " Ï");
		assertEquals("a next matra joins the run before it", "[D][ÒEÏ]", text(line(0)));
		key(ed, KSP).performClick();
		type(ed, "F");
		assertEquals("[D][ÒEÏ][ ][F]", text(line(0)));

		// The caret starts after F at index 4; two lefts move it to 2, the start of the space run,
		// where enter then splits the line.
		click(ed, R.id.left);
		click(ed, R.id.left);
		key(ed, KCR).performClick();
		assertEquals("[D][ÒEÏ]", text(line(0)));
		assertEquals("[ ][F]", text(line(1)));
		assertEquals(1, ed.lineIndex);
		assertEquals(0, AdvancedKeyboardActivity.caretIndex);

		key(ed, KBS).performClick();
		assertEquals("backspace at a line start joins the lines", 1, AdvancedKeyboardActivity.document.lines.size());
		assertEquals("[D][ÒEÏ][ ][F]", text(line(0)));
		assertEquals(2, AdvancedKeyboardActivity.caretIndex);
		// The caret follows ÒEÏ, so backspace removes only that run's last character.
		key(ed, KBS).performClick();
		assertEquals("backspace trims a run", "[D][ÒE][ ][F]", text(line(0)));
	}

	@Test
	public void backspaceOnTheLastRunLeavesOneEmptyLine() {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D");
		// The first backspace removes run D; the second, at index 0 of the only line, has no line
		// to join and must keep that line.
		key(ed, KBS).performClick();
		key(ed, KBS).performClick();
		assertEquals(1, AdvancedKeyboardActivity.document.lines.size());
		assertEquals("", text(line(0)));
		// currentRuns must still be the remaining line's list, or the next key would go into a
		// list that is not in the document.
		assertSame(line(0).chars, AdvancedKeyboardActivity.currentRuns);
		type(ed, "E");
		assertEquals("[E]", text(line(0)));
	}

	@Test
	public void enterAtTheEndOfAMiddleLineInsertsRightBelowIt() {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D", "E");
		key(ed, KCR).performClick();
		type(ed, "L", "M");
		for (int i = 0; i < 3; i++)
			click(ed, R.id.left);
		key(ed, KCR).performClick();
		type(ed, "Q");
		assertEquals("[D][E]", text(line(0)));
		assertEquals("[Q]", text(line(1)));
		assertEquals("[L][M]", text(line(2)));
	}

	/** The text that a view draws: its text through the theme's transformation, such as all caps. */
	static String shown(TextView view) {
		// Reading through the transformation checks what is drawn, which is how KeyButton's
		// setAllCaps(false) shows.
		TransformationMethod t = view.getTransformationMethod();
		return (t == null ? view.getText() : t.getTransformation(view.getText(), view)).toString();
	}

	@Test
	public void touchingAKeyShowsItsPreview() {
		AdvancedKeyboardActivity ed = openEditor();
		KeyButton key = key(ed, "a");
		assertEquals("a key shows its label's case", "a", shown(key));
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no lift, so the preview is checked while the key is held.
		key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, ed.popupKey.getVisibility());
		assertEquals("a", shown(ed.popupKey));
		key.performClick();
		assertEquals(View.GONE, ed.popupKey.getVisibility());
	}

	@Test
	public void pageKeyCyclesThePagesAndLangSwitchesToSymbols() {
		AdvancedKeyboardActivity ed = openEditor();
		KeyButton page = key(ed, KSEL);
		assertEquals("1/3", page.getText().toString());
		page.performClick();
		assertEquals("2/3", page.getText().toString());
		assertEquals("1", ed.keyButtons[0][0].keyDef.getLabel());
		page.performClick();
		assertEquals("3/3", page.getText().toString());
		page.performClick();
		assertEquals("1/3", page.getText().toString());

		// Lang toggles languageMode between 0 and 1; in mode 1 the first key is the symbol !.
		click(ed, R.id.lang);
		assertEquals(1, AdvancedKeyboardActivity.languageMode);
		assertEquals("!", ed.keyButtons[0][0].keyDef.getLabel());
		type(ed, "q");
		DrawableChar run = line(0).chars.get(0);
		// A symbol-mode key types in the default font, TypefaceTable index 1, at 70% of the size
		// by integer division: size 40 gives 28.
		assertTrue(run.useDefaultFont);
		assertEquals(1, run.fontIndex);
		assertEquals(AdvancedKeyboardActivity.fontSize * 7 / 10, run.fontSize);
		click(ed, R.id.lang);
		assertEquals(0, AdvancedKeyboardActivity.languageMode);
		assertEquals("@", ed.keyButtons[0][0].keyDef.getLabel());
	}

	@Test
	public void tapPutsTheCaretAtTheRunUnderTheFinger() {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D", "E");
		key(ed, KCR).performClick();
		type(ed, "F", "H", "Q");
		EditorLines view = editorView(ed);
		drag(view, 1, 5);
		assertEquals(0, ed.lineIndex);
		assertEquals(0, AdvancedKeyboardActivity.caretIndex);

		TextBox first = line(0).lineBox;
		TextLine second = line(1);
		float y = first.top + first.bottom + second.lineBox.top;
		// x is the middle of run H, the second of [F][H][Q], so the caret goes before it at index
		// 1.
		float x = second.chars.get(0).metrics.width + second.chars.get(1).metrics.width / 2;
		drag(view, x, y);
		assertEquals(1, ed.lineIndex);
		assertEquals(1, AdvancedKeyboardActivity.caretIndex);
		assertSame(second.chars, AdvancedKeyboardActivity.currentRuns);
		Point caret = caret(view);
		// Runs are drawn from x = 5, so the caret before run 1 is at 5 plus the width of F;
		// drawCaret's rectangle starts one pixel left of its x, hence the - 1.
		assertEquals("the caret is drawn before the run", 5 + (int) second.chars.get(0).metrics.width - 1, caret.x);
		assertTrue(caret.y > first.top + first.bottom);
	}

	/** The top left of the red caret on the editor as the screen shows it. */
	static Point caret(View view) {
		// Renders the view into a bitmap and scans rows top to bottom, each left to right, for the
		// first pixel exactly Color.RED, the caret's fill; returns null when there is none.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		for (int y = 0; y < screen.getHeight(); y++)
			for (int x = 0; x < screen.getWidth(); x++)
				if (screen.getPixel(x, y) == Color.RED)
					return new Point(x, y);
		return null;
	}

	@Test
	public void verticalDragScrollsOnlyATextTallerThanTheEditor() {
		AdvancedKeyboardActivity ed = openEditor();
		EditorLines view = editorView(ed);
		type(ed, "D");
		// With a single short line the text fits, so a drag from y 300 to y 100 leaves the offset
		// at 0.
		drag(view, 100, 300, 100, 100);
		assertEquals(0, view.scrollOffset);

		// Thirteen one-run lines make the document taller than the editor.
		for (int i = 0; i < 12; i++) {
			key(ed, KCR).performClick();
			type(ed, "D");
		}
		assertTrue(AdvancedKeyboardActivity.document.totalHeight > AdvancedKeyboardActivity.editorHeight);
		drag(view, 100, 300, 100, 100);
		assertEquals(200, view.scrollOffset);
		assertEquals("a drag is no tap", 12, ed.lineIndex);

		// Every fifth key is a space: four Qs and a space, twelve times, long enough to wrap.
		for (int i = 0; i < 60; i++)
			(i % 5 == 4 ? key(ed, KSP) : key(ed, "Q")).performClick();
		// measure refills segments and breakIndexes from the current runs, which the checks below
		// read.
		AdvancedKeyboardActivity.document.measure(ed.paint, ed);
		TextLine wrapped = line(12);
		assertTrue(wrapped.segments.size() > 1);
		// measureLine moves a word that does not fit whole to the next segment, so the run just
		// before the first break is a space.
		assertEquals("a line wraps after a space", " ", wrapped.chars.get(wrapped.breakIndexes.get(0) - 1).chars);
		int above = 0;
		for (int i = 0; i < 12; i++)
			above += (int) (line(i).lineBox.top + line(i).lineBox.bottom);
		TextBox first = wrapped.segments.get(0);
		view.scrollOffset = above;
		click(ed, R.id.left);
		// The first segment's height includes the line gap below it, so this y falls halfway into
		// the second segment's top part; x 1 is that segment's first run, index breakIndexes[0].
		drag(view, 1, first.top + first.bottom + wrapped.segments.get(1).top / 2);
		assertEquals("a tap on a scrolled text finds its wrapped segment", (int) wrapped.breakIndexes.get(0), AdvancedKeyboardActivity.caretIndex);
		// The view's right edge is past the first segment's end, so the caret goes after its last
		// run, again breakIndexes[0].
		drag(view, view.getWidth() - 1, first.top);
		assertEquals("a tap past a segment's end puts the caret at that end", (int) wrapped.breakIndexes.get(0), AdvancedKeyboardActivity.caretIndex);
	}

	@Test
	public void selectionByKeysAndBySwipeIsDeletedByBackspace() {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D", "E", "F");
		click(ed, R.id.left);
		click(ed, R.id.left);
		click(ed, R.id.left);
		// Three lefts put the caret at 0; select starts a range there, and each right extends it
		// by one run.
		click(ed, R.id.select);
		assertTrue(ed.selectMode);
		click(ed, R.id.right);
		click(ed, R.id.right);
		assertTrue(ed.rangeActive);
		assertTrue(line(0).chars.get(0).highlighted);
		assertTrue(line(0).chars.get(1).highlighted);
		assertFalse(line(0).chars.get(2).highlighted);
		// Backspace with a range deletes only the highlighted runs and leaves the caret where the
		// range began.
		key(ed, KBS).performClick();
		assertEquals("[F]", text(line(0)));
		assertFalse(ed.rangeActive);
		type(ed, "Q");
		assertEquals("the key lands where the selection began", "[Q][F]", text(line(0)));

		type(ed, "H");
		float y = line(0).lineBox.top;
		// A horizontal swipe from x 1 to 300 crosses both runs, so both are highlighted.
		drag(editorView(ed), 1, y, 300, y);
		assertTrue(ed.rangeActive);
		for (DrawableChar run : line(0).chars)
			assertTrue(run.highlighted);
		key(ed, KBS).performClick();
		assertEquals(1, AdvancedKeyboardActivity.document.lines.size());
		assertEquals("", text(line(0)));
	}

	@Test
	public void colourDialogStylesTheCaretRunThePendingTextAndTheSelection() {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D", "E");
		click(ed, R.id.left);
		click(ed, R.id.fontcolor);
		assertTrue(dialog().isShowing());
		// In these values colorButtons[row][column] gives index row * 7 + column: [1][2] is 9,
		// [2][0] is 14, [2][3] is 17.
		ed.colorButtons[1][2].performClick();
		assertEquals(9, line(0).chars.get(1).colorIndex);
		assertEquals("the caret reached the end: the pending colour follows", 9, AdvancedKeyboardActivity.textColor);
		type(ed, "F");
		assertEquals(9, line(0).chars.get(2).colorIndex);

		click(ed, R.id.fontbackground);
		ed.colorButtons[0][3].performClick();
		assertEquals(3, AdvancedKeyboardActivity.textBackground);
		type(ed, "H");
		assertEquals(3, line(0).chars.get(3).bgColorIndex);

		// Select, then two lefts from index 4, highlight runs 2 and 3; the new background goes to
		// those two only and ends the range.
		click(ed, R.id.select);
		click(ed, R.id.left);
		click(ed, R.id.left);
		click(ed, R.id.fontbackground);
		ed.colorButtons[2][0].performClick();
		assertEquals(0, line(0).chars.get(0).bgColorIndex);
		assertEquals(14, line(0).chars.get(2).bgColorIndex);
		assertEquals(14, line(0).chars.get(3).bgColorIndex);
		assertFalse(ed.rangeActive);

		click(ed, R.id.fontcolor);
		ed.boldButton.performClick();
		assertTrue(line(0).chars.get(2).bold);
		ed.normalButton.performClick();
		assertFalse(line(0).chars.get(2).bold);
	}

	@Test
	public void pageBackgroundTakesAColourAGradientOrAPicture() throws Exception {
		AdvancedKeyboardActivity ed = openEditor();
		EditorLines view = editorView(ed);
		click(ed, R.id.bkgcolor);
		ed.colorButtons[2][3].performClick();
		assertEquals(17, AdvancedKeyboardActivity.backgroundIndex);
		int[] rgb = ColorPalette.rgbTable[17];
		assertEquals(Color.rgb(rgb[0], rgb[1], rgb[2]), ((ColorDrawable) view.getBackground()).getColor());

		// The colour panel's first child holds the tabs: child 1 shows gradients, child 2 picks a
		// picture.
		click(ed, R.id.bkgcolor);
		((LinearLayout) AdvancedKeyboardActivity.colorPanel.getChildAt(0)).getChildAt(1).performClick();
		ed.colorButtons[0][4].performClick();
		// Gradient 4 is stored as background index 60 and drawn from
		// ThemeResourceIds.resourceIds[4].
		assertEquals(60, AdvancedKeyboardActivity.backgroundIndex);
		GradientDrawable expected = (GradientDrawable) ed.getDrawable(ThemeResourceIds.resourceIds[4]);
		assertArrayEquals(expected.getColors(), ((GradientDrawable) view.getBackground()).getColors());

		click(ed, R.id.bkgcolor);
		// Drains activities started earlier, so the null check below sees only what the picture
		// tab starts.
		while (shadowOf(ed).getNextStartedActivityForResult() != null)
			;
		((LinearLayout) AdvancedKeyboardActivity.colorPanel.getChildAt(0)).getChildAt(2).performClick();
		assertTrue("no permission: the dialog asks", dialog().isShowing());
		assertNull(shadowOf(ed).getNextStartedActivityForResult());
		// With read access granted, the same tab starts ACTION_PICK instead of asking.
		shadowOf((Application) ed.getApplicationContext()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		((LinearLayout) AdvancedKeyboardActivity.colorPanel.getChildAt(0)).getChildAt(2).performClick();
		Intent pick = shadowOf(ed).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		Uri chosen = ed.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (OutputStream out = ed.getContentResolver().openOutputStream(chosen)) {
			// A 1400 px wide picture, wider than the 720 px screen, shows the background being
			// brought to the editor's width.
			Bitmap.createBitmap(1400, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(ed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		assertNotNull(view.backgroundImage);
		assertEquals(AdvancedKeyboardActivity.editorWidth, view.backgroundImage.getWidth());
		assertSame(view.backgroundImage, AdvancedKeyboardActivity.pickedBitmap);
	}

	@Test
	public void sizeAlignmentAndPickedImages() {
		AdvancedKeyboardActivity ed = openEditor();
		int size = AdvancedKeyboardActivity.fontSize;
		type(ed, "D");
		click(ed, R.id.fontinc);
		// fontinc adds 4 to the size and applies it to the caret run and the line.
		assertEquals(size + 4, AdvancedKeyboardActivity.fontSize);
		assertEquals(size + 4, line(0).chars.get(0).fontSize);
		assertEquals(size + 4, line(0).textSize);
		// Twenty decrements would go 80 below the start, so the size must stop at 10.
		for (int i = 0; i < 20; i++)
			click(ed, R.id.fontdec);
		assertEquals("the size stops at 10", 10, line(0).chars.get(0).fontSize);

		click(ed, R.id.align);
		assertEquals(1, line(0).centered);
		click(ed, R.id.alignleft);
		assertEquals(0, line(0).centered);

		click(ed, R.id.smiley);
		assertTrue(dialog().isShowing());
		View secondPage = withText(dialog().getWindow().getDecorView(), "Page 2");
		ViewGroup cells = (ViewGroup) secondPage.getParent().getParent();
		// Child 0 of the grid holds the page tabs, so child 1 + n is picture n: picture 2 on page
		// 1 gives type 3.
		cells.getChildAt(1 + 2).performClick();
		assertEquals(3, line(0).chars.get(1).type);
		click(ed, R.id.smiley);
		secondPage.performClick();
		cells.getChildAt(1 + 7).performClick();
		// Page 2 starts at picture 56, so its cell 7 is picture 63 and type 64; the caret is after
		// the three runs.
		assertEquals(56 + 7 + 1, line(0).chars.get(2).type);
		assertEquals(3, AdvancedKeyboardActivity.caretIndex);
	}

	@Test
	public void menuSizesAndRotationRebuildTheKeyboard() {
		AdvancedKeyboardActivity ed = openEditor();
		View keys = ed.findViewById(R.id.keyView);
		ed.onOptionsItemSelected(new RoboMenuItem(R.id.menu_keyboard_large));
		assertEquals(3, AdvancedKeyboardActivity.sizeLevel);
		// The large keyboard takes 65% of the screen height and the small 45%; a key's height is
		// 15/112 of the panel.
		assertEquals(AdvancedKeyboardActivity.screenHeight * 65 / 100, keys.getLayoutParams().height);
		ed.onOptionsItemSelected(new RoboMenuItem(R.id.menu_keyboard_small));
		assertEquals(AdvancedKeyboardActivity.screenHeight * 45 / 100, keys.getLayoutParams().height);
		assertEquals(keys.getLayoutParams().height * 15 / 112, ed.keyButtons[0][0].getLayoutParams().height);
		AdvancedKeyboardActivity.sizeLevel = 0;

		// Landscape qualifiers and onConfigurationChanged rebuild the keys across the full width.
		RuntimeEnvironment.setQualifiers("+land");
		ed.onConfigurationChanged(ed.getResources().getConfiguration());
		assertEquals(ed.getResources().getDisplayMetrics().widthPixels, keys.getLayoutParams().width);
		assertTrue(AdvancedKeyboardActivity.screenWidth > AdvancedKeyboardActivity.screenHeight);
	}

	/** Top and bottom of the ad slot, text panel, editor, key panel and toolbar, as their margins place them. */
	static int[] spans(Activity ed) {
		// The editor's top margin counts from the text panel's top, spans[2], so it is added to
		// it.
		int[] ids = { R.id.adView1, R.id.textView, R.id.textdata, R.id.keyView, R.id.buttonView };
		int[] spans = new int[ids.length * 2];
		for (int i = 0; i < ids.length; i++) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ed.findViewById(ids[i]).getLayoutParams();
			spans[2 * i] = lp.topMargin + (ids[i] == R.id.textdata ? spans[2] : 0);
			spans[2 * i + 1] = spans[2 * i] + lp.height;
		}
		return spans;
	}

	static void assertFitsTheScreen(AdvancedKeyboardActivity ed) {
		int[] s = spans(ed);
		int height = ed.getResources().getDisplayMetrics().heightPixels;
		// Ad slot above the text panel, editor starting with the panel and inside it, keys below
		// the panel, toolbar below the keys and ending on screen.
		assertTrue(java.util.Arrays.toString(s), s[0] >= 0 && s[1] <= s[2] && s[4] == s[2] && s[4] < s[5] && s[5] <= s[3]
				&& s[3] <= s[6] && s[6] < s[7] && s[7] <= s[8] && s[9] <= height);
		// Key 8 is the first row's last; its right edge must fall within the last tenth of the
		// width.
		KeyButton last = ed.keyButtons[0][8];
		int right = ((ViewGroup.MarginLayoutParams) last.getLayoutParams()).leftMargin + last.getLayoutParams().width;
		int width = ed.getResources().getDisplayMetrics().widthPixels;
		assertTrue("the keys span the width: " + right, right > width * 9 / 10 && right <= width);
		assertEquals(AdvancedKeyboardActivity.editorHeight, s[5] - s[4]);
	}

	@Test
	public void theEditorFitsTheScreenSidewaysAndAfterTurns() {
		AdvancedKeyboardActivity ed = openEditor();
		int[] upright = spans(ed);
		type(ed, "D", "E");
		key(ed, KCR).performClick();
		type(ed, "L");
		// The turn comes with text typed, so the runs and caret must survive the rebuild.
		RuntimeEnvironment.setQualifiers("+land");
		ed.onConfigurationChanged(ed.getResources().getConfiguration());
		assertFitsTheScreen(ed);
		type(ed, "M");
		assertEquals("[D][E]", text(line(0)));
		assertEquals("[L][M]", text(line(1)));
		drag(editorView(ed), 1, 5);
		assertEquals(0, ed.lineIndex);
		assertEquals(0, AdvancedKeyboardActivity.caretIndex);
		RuntimeEnvironment.setQualifiers("+port");
		ed.onConfigurationChanged(ed.getResources().getConfiguration());
		// Turning back must give exactly the upright layout first measured.
		assertArrayEquals(upright, spans(ed));

		RuntimeEnvironment.setQualifiers("+land");
		// An editor opened while sideways must fit too, not only one that was turned.
		assertFitsTheScreen(openEditor());
	}
}
