// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package referrer;

import android.content.pm.PackageManager;

public final class ProviderQueryFlags {
    /** MATCH_ALL (131072), as older API levels pass it as a plain int. */
    public static PackageManager.ResolveInfoFlags get() {
        return PackageManager.ResolveInfoFlags.of(131072);
    }
}
