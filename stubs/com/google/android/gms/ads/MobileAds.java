// Stand-in for Google Mobile Ads' entry point, which cannot be had here: initialisation reports
// back at once, and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.b0.b_2;
import com.google.android.gms.ads.b0.c_2;

public class MobileAds {
    /** Initialises the SDK and reports its status to the listener. */
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
