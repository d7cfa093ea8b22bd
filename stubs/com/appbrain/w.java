// Stand-in for the AppBrain SDK's ad manager (obfuscated name w), which cannot be had here.
// It serves no ads: the exit ad is never shown, so back simply closes the screen.
package com.appbrain;

import android.app.Activity;

public class w {
    private static final w instance = new w();

    /** The shared ad manager. */
    public static w b() {
        return instance;
    }

    /** The ad unit that later requests use: there are no requests here. */
    public void a(n adId) {
    }

    /** What runs once an exit ad has been closed: no exit ad is shown, so it never runs. */
    public void a(Runnable onExitAdClosed) {
    }

    /** Prepares the ads of the given screen: there are none to prepare. */
    public void a(Activity activity) {
    }

    /** Shows the exit ad if one is ready; none ever is, so it reports false. */
    public boolean b(Activity activity) {
        return false;
    }
}
