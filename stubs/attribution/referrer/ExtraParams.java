// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package referrer;

import java.util.HashMap;

public final class ExtraParams {
    public static HashMap params = new HashMap();
}
