// Stand-in for AppLovin MAX's MaxRewardedAd (test scope; see applovin/standin/AppLovinStandIn.kt): the members
// the app calls. An ad loads at once; showing it plays the whole ad later on the main thread, as the SDK calls
// back.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import applovin.standin.AppLovinStandIn
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(private val adUnitId: String) {
    private var listener: MaxRewardedAdListener? = null

    fun setListener(listener: MaxRewardedAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        listener?.onAdLoaded(AppLovinStandIn.ad(adUnitId))
    }

    fun showAd(placement: String?, customData: String?, activity: Activity?) {
        val ad = AppLovinStandIn.ad(adUnitId)
        AppLovinStandIn.shownCustomData += customData
        Handler(Looper.getMainLooper()).post {
            listener?.onAdDisplayed(ad)
            AppLovinStandIn.serverReward(adUnitId, customData)
            listener?.onUserRewarded(ad, AppLovinStandIn.reward)
            listener?.onAdHidden(ad)
        }
    }

    companion object {
        @JvmStatic fun getInstance(adUnitId: String, context: Context): MaxRewardedAd = MaxRewardedAd(adUnitId)
    }
}
