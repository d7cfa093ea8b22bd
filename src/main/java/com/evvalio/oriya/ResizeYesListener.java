/*
 * YES handler for the resize dialog: calls setResize(true) for the click listener's button,
 * ignoring which button was reported.
 */
package com.evvalio.oriya;

import android.content.DialogInterface;

class ResizeYesListener implements DialogInterface.OnClickListener {
    final ResizeClickListener outer;
    ResizeYesListener(ResizeClickListener outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        outer.activity.setResize(outer.button,true);
    }
}
