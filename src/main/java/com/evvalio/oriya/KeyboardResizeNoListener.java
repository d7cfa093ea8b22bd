/*
 * NO handler for the resize dialog: turns resize off for the button held by the click listener
 * that created it, whichever button index is passed.
 */
package com.evvalio.oriya;

import android.content.DialogInterface;

class KeyboardResizeNoListener implements DialogInterface.OnClickListener {
    final KeyboardResizeClickListener outer;
    KeyboardResizeNoListener(KeyboardResizeClickListener outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        outer.activity.setResize(outer.button,false);
    }
}
