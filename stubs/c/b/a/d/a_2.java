// Stand-in for the consent SDK's debug settings (obfuscated name a_2), which cannot be had here.
package c.b.a.d;

import android.content.Context;

public class a_2 {
    final int geography;
    final String testDeviceId;

    a_2(int geography, String testDeviceId) {
        this.geography = geography;
        this.testDeviceId = testDeviceId;
    }

    /** Builder of the debug settings. */
    public static class a_3 {
        private int geography;
        private String testDeviceId;

        public a_3(Context context) {
        }

        /** The debug geography. */
        public a_3 a(int geography) {
            this.geography = geography;
            return this;
        }

        /** A test device's id. */
        public a_3 a(String testDeviceId) {
            this.testDeviceId = testDeviceId;
            return this;
        }

        public a_2 a() {
            return new a_2(geography, testDeviceId);
        }
    }
}
