/*
 * getPathFromUri ignores both of its arguments and returns null for every input, so callers must
 * handle null.
 */
package uri;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

@SuppressLint("NewApi")
public class UriPathUtils {
    public static String getPathFromUri(final Context context, final Uri uri) {
        return null;
    }
}
