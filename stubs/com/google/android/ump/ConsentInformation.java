// Stand-in for the User Messaging Platform SDK's consent information, which cannot be had here.
// An update always succeeds, no consent form is available, and consent is not required.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private boolean updated;

    /** Updates the consent information and reports success to the first listener. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onFailed) {
        updated = true;
        onUpdated.onConsentInfoUpdateSuccess();
    }

    /** Whether a consent form is available: never here. */
    public boolean isConsentFormAvailable() {
        return false;
    }

    /** The consent status, known once an update has run. */
    public int getConsentStatus() {
        return updated ? ConsentStatus.NOT_REQUIRED : ConsentStatus.UNKNOWN;
    }

    /** The values of the consent status. */
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    /** Told when the consent information was updated. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Told when the update failed. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
