// Stand-in for Google Mobile Ads' initialisation status (obfuscated name b_2).
package com.google.android.gms.ads.b0;

public class b_2 {
}
