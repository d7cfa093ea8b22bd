// Stand-in for the consent SDK's entry point (obfuscated name f), which cannot be had here.
package c.b.a.d;

import android.content.Context;

public class f {
    private static final c_2 consentInformation = new c_2();

    /** The app's consent information. */
    public static c_2 a(Context context) {
        return consentInformation;
    }

    /** Loads the consent form: none is available, so the failure listener is told. */
    public static void a(Context context, b_2 onLoaded, a_2 onFailed) {
        onFailed.a(new e());
    }

    /** Told when the form was loaded. */
    public interface b_2 {
        void a(c.b.a.d.b_2 consentForm);
    }

    /** Told when the form could not be loaded. */
    public interface a_2 {
        void a(e formError);
    }
}
