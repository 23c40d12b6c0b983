// Stand-in for SafeDK's DexBridge (the SDK is not served): the application start hook it offers does nothing here.
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    private DexBridge() {}

    public static void appClassOnCreateBefore(Application application) {
    }
}
