// Stand-in for AppLovin MAX (no ad network here), test scope: AppLovinSdk and MaxRewardedAd (beside this
// file, under com/applovin) take the SDK's own classes' place on the test class path, which puts the test
// classes first, so every run of the app under Robolectric gets them. (Robolectric 4.18.1 can't shadow those
// classes: instrumenting their constructors, as the SDK ships them, fails verification.) The SDK reports ready
// at once; a rewarded ad loads at once and showing it plays the whole ad later on the main thread, as the SDK
// calls back: displayed, the ad network's server-to-server reward (AppLovinStandIn.serverReward, e.g. a
// deposit into the backend stand-in's wallet), the reward callback, hidden. This file holds what a test can
// set or read.
package applovin.standin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import java.lang.reflect.Proxy

object AppLovinStandIn {
    /** What the ad network's server does when a user has watched an ad: (ad unit, custom data). */
    @Volatile var serverReward: (String, String?) -> Unit = { _, _ -> }

    /** The custom data of every ad shown, oldest first. */
    val shownCustomData = mutableListOf<String?>()

    /** A MaxAd of [adUnitId] with a revenue of one cent; other values are empty. */
    fun ad(adUnitId: String): MaxAd = Proxy.newProxyInstance(MaxAd::class.java.classLoader, arrayOf(MaxAd::class.java)) { _, method, _ ->
        when (method.name) {
            "getAdUnitId" -> adUnitId
            "getRevenue" -> 0.01
            "getFormat" -> MaxAdFormat.REWARDED
            "getNetworkName" -> "stand-in"
            "getRequestLatencyMillis" -> 0L
            "toString" -> "StandInAd($adUnitId)"
            "hashCode" -> adUnitId.hashCode()
            else -> null
        }
    } as MaxAd

    val reward = object : MaxReward {
        override fun getLabel() = MaxReward.DEFAULT_LABEL
        override fun getAmount() = MaxReward.DEFAULT_AMOUNT
    }
}
