// Stand-in for the consent SDK's request parameters (obfuscated name d), which cannot be had here.
package c.b.a.d;

public class d {
    final boolean underAgeOfConsent;

    d(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    /** Builder of the request parameters. */
    public static class a_2 {
        private boolean underAgeOfConsent;

        /** Whether the user is under the age of consent. */
        public a_2 a(boolean underAgeOfConsent) {
            this.underAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public d a() {
            return new d(underAgeOfConsent);
        }
    }
}
