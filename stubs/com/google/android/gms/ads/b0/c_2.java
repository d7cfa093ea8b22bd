// Stand-in for Google Mobile Ads' initialisation listener (obfuscated name c_2).
package com.google.android.gms.ads.b0;

public interface c_2 {
    void a(b_2 initializationStatus);
}
