/*
 * Handles a click on a resize button for AdvancedKeyboardActivity. It judges height from the
 * document's total pixel height rather than a line count. Resize is turned off directly when the
 * text is tall or a picked bitmap exists; otherwise a YES/NO dialog decides through
 * ResizeYesListener and ResizeNoListener.
 */
package com.evvalio.oriya;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

class ResizeClickListener implements View.OnClickListener {
    final AdvancedKeyboardActivity activity;
    final AdvancedKeyboardActivity context;
    final Button button;

    ResizeClickListener(AdvancedKeyboardActivity activity,AdvancedKeyboardActivity context,Button button) {
        this.activity = activity;
        this.context = context;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Resizing is only offered when the text is shorter than two fifths of the screen
        if (AdvancedKeyboardActivity.document.totalHeight >= AdvancedKeyboardActivity.screenHeight * 2 / 5
                || AdvancedKeyboardActivity.pickedBitmap != null) {
            // For example, screenHeight 1200 gives a limit of 1200 * 2 / 5 = 480. A document
            // totalHeight of 480 or more, or any picked bitmap, sets resize false with no dialog.
            activity.setResize(button, false);

            return;
        }
        // Builder.show returns immediately; if the dialog is cancelled, neither listener runs and
        // resize stays unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Resize image for Whatsapp?");
        builder.setMessage("Click YES to resize image for Whatsapp compatible sizes\nOtherwise click NO.");
// Set up the buttons
        builder.setPositiveButton("YES", new ResizeYesListener(this));
        builder.setNegativeButton("NO", new ResizeNoListener(this));
        builder.show();
    }
}
