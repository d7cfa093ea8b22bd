// Stand-in for androidx.core's ActivityCompat, which comes only as an AAR that this build does not
// unpack for the app's code: it hands the request on to the framework.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
