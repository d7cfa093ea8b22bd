// Stand-in for the consent SDK's request parameters (obfuscated name d), which cannot be had here:
// the stand-in's update never reads them, so they hold nothing.
package c.b.a.d;

public class d {
    /** Builder of the request parameters. */
    public static class a_2 {
        /** Whether the user is under the age of consent. */
        public a_2 a(boolean underAgeOfConsent) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
