// Stand-in for the consent SDK's consent information (obfuscated name c_2), which cannot be had
// here. An update always succeeds, no consent form is available, and consent is not required.
package c.b.a.d;

import android.app.Activity;

public class c_2 {
    /** Consent status: not required. */
    static final int NOT_REQUIRED = 1;
    private boolean updated;

    /** Updates the consent information and reports success to the first listener. */
    public void a(Activity activity, d params, b_2 onUpdated, a_2 onFailed) {
        updated = true;
        onUpdated.a();
    }

    /** Whether a consent form is available: never here. */
    public boolean a() {
        return false;
    }

    /** The consent status, known once an update has run. */
    public int b() {
        return updated ? NOT_REQUIRED : 0;
    }

    /** Told when the consent information was updated. */
    public interface b_2 {
        void a();
    }

    /** Told when the update failed. */
    public interface a_2 {
        void a(e formError);
    }
}
