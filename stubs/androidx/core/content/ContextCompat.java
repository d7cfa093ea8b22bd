// Stand-in for androidx.core's ContextCompat, which the registries here do not serve: it hands
// the check on to the framework.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
