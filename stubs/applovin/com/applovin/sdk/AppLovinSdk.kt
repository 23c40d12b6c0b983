// Stand-in for AppLovin MAX's AppLovinSdk (test scope; see applovin/standin/AppLovinStandIn.kt): the members
// the app calls. The SDK reports ready at once; there is no mediation debugger to show.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration?)
    }

    fun showMediationDebugger() {}

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic fun getInstance(context: Context): AppLovinSdk = instance

        @JvmStatic fun initializeSdk(context: Context, listener: SdkInitializationListener?) {
            listener?.onSdkInitialized(null)
        }
    }
}
