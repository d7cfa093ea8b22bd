// Stand-in for the User Messaging Platform SDK's request parameters, which cannot be had here:
// the stand-in's update never reads them, so they hold nothing.
package com.google.android.ump;

public class ConsentRequestParameters {
    /** Builder of the request parameters. */
    public static class Builder {
        /** Whether the user is under the age of consent. */
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
