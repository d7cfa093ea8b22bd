// Stand-in for the consent SDK's consent form (obfuscated name b_2), which cannot be had here.
package c.b.a.d;

import android.app.Activity;

public class b_2 {
    /** Shows the form; there is no form to show, so it reports back as dismissed at once. */
    public void a(Activity activity, a_2 onDismissed) {
        onDismissed.a(null);
    }

    /** Told when the form was dismissed, with the error if it failed. */
    public interface a_2 {
        void a(e formError);
    }
}
