// Stand-in for UMP's debug settings (see UserMessagingPlatform.java).
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {
    private final boolean forceTesting;

    private ConsentDebugSettings(boolean forceTesting) {
        this.forceTesting = forceTesting;
    }

    /**
     * Only the forced flag counts here, unlike UMP, which also matches test device ids.
     */
    public boolean isTestDevice() {
        return forceTesting;
    }

    public static final class Builder {
        private boolean forceTesting;

        public Builder(Context context) {}

        public Builder setForceTesting(boolean forceTesting) {
            this.forceTesting = forceTesting;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(forceTesting);
        }
    }
}
