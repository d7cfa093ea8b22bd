/*
 * Robolectric tests of sharing from AdvancedKeyboardActivity. A short text asks whether to resize,
 * and yes gives an image half as tall as wide. A tall text or a picked picture is shared without
 * asking. shared() is also used by LegacyListTest and SavedTextsTest: it follows the started
 * NewShareActivity to its chooser and checks the chooser sends image/png whose stream reads the
 * same bytes as NewShareActivity.imageFile. It then decodes those bytes.
 */
package com.evvalio.oriya;

import static com.evvalio.oriya.App.*;
import static com.evvalio.oriya.KeyDef.KeyType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {
	/** The share sheet that NewShareActivity opened, checked to carry the shared file. */
	static Bitmap shared(android.app.Activity from) throws Exception {
		NewShareActivity share = next(from, NewShareActivity.class);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		byte[] file = Files.readAllBytes(NewShareActivity.imageFile.toPath());
		// Reading through the content resolver proves the URI points at the same bytes as the
		// file.
		try (InputStream in = share.getContentResolver().openInputStream(uri)) {
			assertTrue(Arrays.equals(file, in.readAllBytes()));
		}
		return BitmapFactory.decodeByteArray(file, 0, file.length);
	}

	@Test
	public void shortTextAsksAndYesSharesTheTallerImage() throws Exception {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D", "E");
		click(ed, R.id.share);
		AlertDialog prompt = dialog();
		assertEquals("Resize image for Whatsapp?", shadowOf(prompt).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		Bitmap image = shared(ed);
		int w = AdvancedKeyboardActivity.editorWidth + 20;
		assertEquals(w, image.getWidth());
		assertEquals(w / 2, image.getHeight());
		// The text block is centred vertically: the top gap is half the spare height, plus 1.5
		// spacings to reach the first baseline. For instance, w = 700, totalHeight 200 and spacing
		// 60 give 250 + 90 = 340.
		int baseline = (w / 2 - AdvancedKeyboardActivity.document.totalHeight) / 2 + line(0).spacing * 3 / 2;
		assertTrue("the text is centred", inked(image, baseline - 3) && !inked(image, baseline - 2 * line(0).spacing));
	}

	/**
	 * True if any pixel in row y is pure black.
	 */
	static boolean inked(Bitmap image, int y) {
		for (int x = 0; x < image.getWidth(); x++)
			if (image.getPixel(x, y) == android.graphics.Color.BLACK)
				return true;
		return false;
	}

	@Test
	public void noSharesThePlainImage() throws Exception {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D");
		click(ed, R.id.share);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(AdvancedKeyboardActivity.document.totalHeight, shared(ed).getHeight());
	}

	@Test
	public void tallTextIsSharedWithoutAsking() throws Exception {
		AdvancedKeyboardActivity ed = openEditor();
		// Twelve lines make the text tall enough that share asks nothing.
		for (int i = 0; i < 12; i++) {
			type(ed, "D");
			key(ed, KCR).performClick();
		}
		ShadowAlertDialog.reset();
		click(ed, R.id.share);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(AdvancedKeyboardActivity.document.totalHeight, shared(ed).getHeight());
	}

	@Test
	public void pickedPictureIsSharedWithoutAsking() throws Exception {
		AdvancedKeyboardActivity ed = openEditor();
		type(ed, "D");
		// The picked 500-pixel bitmap sets the image height, and going back clears it.
		AdvancedKeyboardActivity.pickedBitmap = Bitmap.createBitmap(AdvancedKeyboardActivity.editorWidth, 500, Bitmap.Config.ARGB_8888);
		((EditorLines) ed.findViewById(R.id.textdata)).backgroundImage = AdvancedKeyboardActivity.pickedBitmap;
		ShadowAlertDialog.reset();
		click(ed, R.id.share);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(500, shared(ed).getHeight());
		ed.onBackPressed();
		assertNull(AdvancedKeyboardActivity.pickedBitmap);
	}
}
