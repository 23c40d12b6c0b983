// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValueParser {
    public static JSONObject parse(String value) throws JSONException {
        return new JSONObject(value);
    }
}
