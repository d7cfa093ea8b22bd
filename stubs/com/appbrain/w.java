// Stand-in for the AppBrain SDK's ad manager (obfuscated name w), which cannot be had here.
// It serves no ads: the exit ad is never shown, so back simply closes the screen.
package com.appbrain;

import android.app.Activity;

public class w {
    private static final w instance = new w();
    private n adId;
    private Runnable onExitAdClosed;

    /** The shared ad manager. */
    public static w b() {
        return instance;
    }

    /** The ad unit that later requests use. */
    public void a(n adId) {
        this.adId = adId;
    }

    /** What runs once an exit ad has been closed; with no ad it never runs. */
    public void a(Runnable onExitAdClosed) {
        this.onExitAdClosed = onExitAdClosed;
    }

    /** Prepares the ads of the given screen: there are none to prepare. */
    public void a(Activity activity) {
    }

    /** Shows the exit ad if one is ready; none ever is, so it reports false. */
    public boolean b(Activity activity) {
        return false;
    }
}
