// Stand-in for the consent SDK's debug settings (obfuscated name a_2), which cannot be had here:
// with no consent service, there is nothing to debug, so the settings hold nothing.
package c.b.a.d;

import android.content.Context;

public class a_2 {
    /** Builder of the debug settings. */
    public static class a_3 {
        public a_3(Context context) {
        }

        /** The debug geography. */
        public a_3 a(int geography) {
            return this;
        }

        /** A test device's id. */
        public a_3 a(String testDeviceId) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
