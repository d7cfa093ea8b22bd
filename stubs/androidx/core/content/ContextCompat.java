// Stand-in for androidx.core's ContextCompat, which comes only as an AAR that this build does not
// unpack for the app's code: it hands the check on to the framework.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
