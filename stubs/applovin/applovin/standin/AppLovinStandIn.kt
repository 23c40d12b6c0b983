// Stand-in for AppLovin MAX (no ad network here), test scope: Robolectric shadows of the SDK's
// entry points the app calls. The SDK reports ready at once; a rewarded ad loads at once and
// showing it plays the whole ad: displayed, the ad network's server-to-server reward
// (AppLovinStandIn.serverReward, e.g. a deposit into the backend stand-in's wallet), the reward
// callback, hidden. A test turns the shadows on with
// @Config(shadows = [ShadowAppLovinSdk::class, ShadowMaxRewardedAd::class],
//         instrumentedPackages = ["com.applovin.sdk", "com.applovin.mediation.ads"]).
package applovin.standin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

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

@Implements(AppLovinSdk::class)
class ShadowAppLovinSdk {
    companion object {
        @JvmStatic
        @Implementation
        fun initializeSdk(context: Context, listener: AppLovinSdk.SdkInitializationListener?) {
            listener?.onSdkInitialized(null)
        }
    }
}

@Implements(MaxRewardedAd::class)
class ShadowMaxRewardedAd {
    private var adUnitId = ""
    private var listener: MaxRewardedAdListener? = null

    @Implementation
    fun __constructor__(adUnitId: String, sdk: AppLovinSdk?, context: Context?) {
        this.adUnitId = adUnitId
    }

    @Implementation
    fun setListener(listener: MaxRewardedAdListener?) {
        this.listener = listener
    }

    @Implementation
    fun loadAd() {
        listener?.onAdLoaded(AppLovinStandIn.ad(adUnitId))
    }

    @Implementation
    fun showAd(placement: String?, customData: String?, activity: Activity?) {
        val ad = AppLovinStandIn.ad(adUnitId)
        AppLovinStandIn.shownCustomData += customData
        listener?.onAdDisplayed(ad)
        AppLovinStandIn.serverReward(adUnitId, customData)
        listener?.onUserRewarded(ad, AppLovinStandIn.reward)
        listener?.onAdHidden(ad)
    }

    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(adUnitId: String, context: Context): MaxRewardedAd =
            ReflectionHelpers.callConstructor(
                MaxRewardedAd::class.java,
                ClassParameter.from(String::class.java, adUnitId),
                ClassParameter.from(AppLovinSdk::class.java, null),
                ClassParameter.from(Context::class.java, context),
            )
    }
}
