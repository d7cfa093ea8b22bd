// Stand-in for the AppBrain SDK's ad placements, which cannot be had here.
package com.appbrain;

public class AdId {
    /** The placement of the ad shown when the user leaves the app. */
    public static final AdId EXIT = new AdId();
}
