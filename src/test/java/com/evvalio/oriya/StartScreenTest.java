/*
 * Robolectric tests that drive the start screen on a fixed 360x640 dp xhdpi screen. They check
 * that the first start opens help only once, that the size label cycles and saves its level, that
 * help shows its icons, that back finishes the screen, and that the gradient ids still match
 * ThemeResourceIds.
 */
package com.evvalio.oriya;

import static com.evvalio.oriya.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenTest {
	@Test
	public void firstStartOpensHelpOnce() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new File(main.getFilesDir(), "_Help_").exists());
		// Pausing and resuming must not queue help again once the marker file exists.
		controller.pause().resume();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sizeLabelCyclesIsSavedAndSizesTheEditor() throws Exception {
		MainActivity main = startMain();
		TextView label = main.findViewById(R.id.changekeyboardsize);
		assertTrue(label.getText().toString().endsWith("DEFAULT"));
		// The label begins at DEFAULT and wraps after four names, so six clicks end on MEDIUM.
		String[] names = { "SMALL", "MEDIUM", "LARGE", "DEFAULT", "SMALL", "MEDIUM" };
		for (String name : names) {
			label.performClick();
			assertTrue(label.getText().toString().endsWith(name));
		}
		// MEDIUM is written to keyFile as "2".
		assertEquals("2", new String(Files.readAllBytes(new File(main.getFilesDir(), "keyFile").toPath())));

		// A fresh activity must read the saved level back from keyFile.
		MainActivity again = startMain();
		assertTrue(((TextView) again.findViewById(R.id.changekeyboardsize)).getText().toString().endsWith("MEDIUM"));
		click(again, R.id.tmain);
		AdvancedKeyboardActivity editor = next(again, AdvancedKeyboardActivity.class);
		assertEquals(2, AdvancedKeyboardActivity.sizeLevel);
		// At level 2 the key view is 55 percent of screenHeight, so a 1280 screenHeight gives 704.
		assertEquals(AdvancedKeyboardActivity.screenHeight * 55 / 100, editor.findViewById(R.id.keyView).getLayoutParams().height);
		// sizeLevel is static, so it is set back to 0 once the check is done.
		AdvancedKeyboardActivity.sizeLevel = 0;
	}

	@Test
	public void helpShowsEveryIconAndFacebookOpensThePage() {
		MainActivity main = startMain();
		// Discards whatever activity the start queued, so next() then sees the one the help click
		// starts.
		shadowOf(main).getNextStartedActivity();
		click(main, R.id.help);
		HelpActivity help = next(main, HelpActivity.class);
		Spanned text = (Spanned) ((TextView) help.findViewById(R.id.helpmessage)).getText();
		ImageSpan[] icons = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(24, icons.length);
		for (ImageSpan icon : icons)
			assertNotNull(icon.getDrawable().getCurrent());

		click(main, R.id.facebooklike);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.facebook.com/examplepage", page.getDataString());
	}

	@Test
	public void backClosesTheStartScreen() {
		MainActivity main = startMain();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void gradientsKeepTheIdsThatThemeResourceIdsHolds() {
		MainActivity main = startMain();
		// Pins g1 and g9 to fixed values, so any resource change that renumbers them fails here.
		assertEquals(2131034150, R.drawable.g1);
		assertEquals(2131034205, R.drawable.g9);
		for (int id : ThemeResourceIds.resourceIds)
			assertTrue(main.getDrawable(id) instanceof GradientDrawable);
	}
}
