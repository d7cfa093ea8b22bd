// Stand-in for the AppBrain SDK's ad unit ids (obfuscated name n), which cannot be had here.
package com.appbrain;

public class n {
    /** The ad unit the start screen asks for. */
    public static final n j = new n();
}
