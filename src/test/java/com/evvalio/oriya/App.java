package com.evvalio.oriya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the screens as a user reaches them, and works them as a user does. */
class App {
	static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The activity that the last intent started by from names, started with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName()))
			intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The editor, opened from the start screen's "write" button. */
	static AdvancedKeyboardActivity openEditor() {
		MainActivity main = startMain();
		main.findViewById(R.id.tmain).performClick();
		return next(main, AdvancedKeyboardActivity.class);
	}

	static KeyButton key(AdvancedKeyboardActivity editor, String label) {
		for (KeyButton[] row : editor.keyButtons)
			for (KeyButton key : row)
				if (key != null && label.equals(key.keyDef.getLabel()))
					return key;
		throw new AssertionError("no key " + label);
	}

	static KeyButton key(AdvancedKeyboardActivity editor, KeyDef.KeyType type) {
		for (KeyButton[] row : editor.keyButtons)
			for (KeyButton key : row)
				if (key != null && key.keyDef.type == type)
					return key;
		throw new AssertionError("no key " + type);
	}

	static void type(AdvancedKeyboardActivity editor, String... labels) {
		for (String label : labels)
			key(editor, label).performClick();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Presses a button of the dialog on screen, as AlertDialog runs its listener: on the main looper. */
	static void press(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down at the first point and moved through the others, then lifted. */
	static void drag(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	static TextLine line(int i) {
		return AdvancedKeyboardActivity.document.lines.get(i);
	}

	static String text(TextLine line) {
		StringBuilder sb = new StringBuilder();
		for (DrawableChar run : line.chars)
			sb.append('[').append(run.chars).append(']');
		return sb.toString();
	}
}
