// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.callbacks;

import java.util.HashMap;

public interface ResultCallback {
    void onResult(HashMap data);
}
