// Stand-in for the User Messaging Platform SDK's debug settings, which cannot be had here:
// with no consent service, there is nothing to debug, so the settings hold nothing.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    /** The geographies a debug request can pretend to come from. */
    public @interface DebugGeography {
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    /** Builder of the debug settings. */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String testDeviceId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
