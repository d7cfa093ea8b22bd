/*
 * Handles a click on a resize button. When the text is too tall, or a background bitmap is set, it
 * turns resize off at once. Otherwise it shows a YES/NO dialog whose two listeners call setResize
 * with true or false on the same activity and button.
 */
package com.evvalio.oriya;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

class KeyboardResizeClickListener implements View.OnClickListener {
    final KeyboardActivity activity;
    final KeyboardActivity context;
    final Button button;
    KeyboardResizeClickListener(KeyboardActivity activity,KeyboardActivity context,Button button) {
        this.activity = activity;
        this.context = context;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Resizing is only offered when the text is shorter than two fifths of the screen
        if (KeyboardActivity.screenHeight*2/5<=((KeyboardActivity.lastLine+1)*KeyboardActivity.lineHeight + 5) || KeyboardActivity.backgroundBitmap != null) {
            // For example, screenHeight 1000 gives a limit of 1000*2/5 = 400. With lastLine 9 and
            // lineHeight 40, the text needs 10*40+5 = 405, which is at least 400, so resize is
            // turned off without asking.
            activity.setResize(button, false);
            return;
        }
        // show() returns at once, and setResize runs later from a listener. If the dialog is
        // cancelled without pressing a button, neither listener runs and resize keeps its earlier
        // value.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Resize image for Whatsapp?");
        builder.setMessage("Click YES to resize image for Whatsapp compatible sizes\nOtherwise click NO.");
// Set up the buttons
        builder.setPositiveButton("YES", new KeyboardResizeYesListener(this));
        builder.setNegativeButton("NO", new KeyboardResizeNoListener(this));
        builder.show();
    }
}
