// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package referrer;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class TrackerReader {
    public static int logLevel = 0;

    /** The first column of the provider's first row, or null. */
    public static String readTrackers(Context context, String uri, ContentProviderClient client) throws Exception {
        try (Cursor cursor = client.query(Uri.parse(uri), null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
