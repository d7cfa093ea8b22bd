// Stand-in for the User Messaging Platform SDK's consent form, which cannot be had here.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    /** Shows the form; there is no form to show, so it reports back as dismissed at once. */
    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        onDismissed.onConsentFormDismissed(null);
    }

    /** Told when the form was dismissed, with the error if it failed. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
