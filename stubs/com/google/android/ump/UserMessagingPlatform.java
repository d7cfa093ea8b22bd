// Stand-in for the User Messaging Platform (consent) SDK's entry point, which cannot be had here.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    /** The app's consent information. */
    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** Loads the consent form: none is available, so the failure listener is told. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailed) {
        onFailed.onConsentFormLoadFailure(new FormError());
    }

    /** Told when the form was loaded. */
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    /** Told when the form could not be loaded. */
    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
