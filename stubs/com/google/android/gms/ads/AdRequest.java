// Stand-in for Google Mobile Ads' ad request: the ad service is not run here, so there is no ad
// network to send it to, and it holds nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** Builder of an ad request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
