/*
 * YES handler for the resize dialog: turns resize on for the button held by the click listener
 * that created it, ignoring the button index passed.
 */
package com.evvalio.oriya;

import android.content.DialogInterface;

class KeyboardResizeYesListener implements DialogInterface.OnClickListener {
    final KeyboardResizeClickListener outer;
    KeyboardResizeYesListener(KeyboardResizeClickListener outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        outer.activity.setResize(outer.button,true);
    }
}
