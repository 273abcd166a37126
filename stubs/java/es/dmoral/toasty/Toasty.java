// Stand-in for the Toasty library (es.dmoral.toasty), which is not served here; written from the
// app's calls to it.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds plain android.widget.Toast instances carrying the message. The icon and tint arguments
 * of the app's calls are accepted, but the toast is shown as a standard text toast.
 */
public class Toasty {

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast custom(Context context, CharSequence message, int icon, int tintColor,
                               int duration, boolean withIcon, boolean shouldTint) {
        return Toast.makeText(context, message, duration);
    }
}
