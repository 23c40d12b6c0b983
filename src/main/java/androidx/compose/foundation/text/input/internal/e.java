/*
 * Constructs a new ad selection config builder and then discards it.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.adselection.AdSelectionConfig;

public final class e {
    public static void f() {
        new AdSelectionConfig.Builder();
    }
}
