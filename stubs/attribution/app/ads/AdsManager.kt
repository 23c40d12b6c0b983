// Stand-in for the attribution SDK's facade (not served, not rebuilt): nothing leaves the device.
package app.ads

import org.json.JSONObject

object AdsManager {
    /** True once the SDK has its state, i.e. after it was started. */
    val isReady: Boolean
        get() = AppState.instance != null

    val state: AppState
        get() = AppState.instance

    fun trackEvent(name: String, properties: JSONObject) {
    }

    /** Answers whether the revenue was taken, which needs a started SDK. */
    fun trackRevenue(name: String, currency: String, amount: Double): Boolean = isReady

    fun reportError(e: Throwable) {
        Utils.logException(e)
    }
}
