// Stand-in for the AppBrain SDK's interstitial ad builder, which cannot be had here.
// It serves no ads: the exit ad is never shown, so back simply closes the screen.
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    /** The placement that later requests use: there are no requests here. */
    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    /** What runs once the ad has been closed: no ad is shown, so it never runs. */
    public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
        return this;
    }

    /** Loads the ad ahead of showing it: there is none to load. */
    public InterstitialBuilder preload(Context context) {
        return this;
    }

    /** Shows the ad if one is ready; none ever is, so it reports false. */
    public boolean show(Context context) {
        return false;
    }
}
