// Stand-in for Google Mobile Ads' banner view: the ad service is not run here, so it keeps the
// ad slot's place on the screen and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for an ad: there is no ad network here, so the slot stays empty. */
    public void loadAd(AdRequest request) {
        setContentDescription("No ad");
    }
}
