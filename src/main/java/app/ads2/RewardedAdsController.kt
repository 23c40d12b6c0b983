/*
 * Shows rewarded video ads through the AppLovin MAX SDK and turns each show into one
 * RewardedAdResult. loadAd creates a MaxRewardedAd whose AdListener writes SDK callbacks into that
 * holder's AdState flow. showAd waits for SDK start-up, takes a holder from adStates or loads a
 * new one, and waits until it leaves AdLoading. It then builds Base64 custom data, shows the ad,
 * and completes a Deferred from the first state that ends the show. Callbacks that end an ad's use
 * remove its entry from adStates.
 */
package app.ads2

import ads.reward.EncryptedAuthTokenProvider
import ads.rewarded.RewardedAdResult
import ads.rewarded.Usd
import android.app.Activity
import android.content.Context
import android.util.Base64
import androidx.core.os.bundleOf
import app.ads3.AdUnitId
import app.config2.ConfigRepository
import appconfig.BuildInfo
import auth.AuthApi
import auth.state.tokensOrNull
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.auth0.android.jwt.JWT
import core.data.toJsonElement
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import net.solbeno.glaad.api.ads.types.InvalidAdRevenueException
import java.io.IOException
import java.util.UUID

class RewardedAdsController(
    context: Context,
    private val getUserId: EncryptedAuthTokenProvider,
    private val adsSdkInitializer: AdsSdkInitializer,
    private val configRepository: ConfigRepository,
    private val appInfo: BuildInfo,
    private val authApi: AuthApi,
) {

    /**
     * SupervisorJob keeps one failing outcome-waiting coroutine from cancelling the others
     * launched by showAd.
     */
    val coroutineScope = CoroutineScope(SupervisorJob())

    // Ads that are loading or loaded, keyed by their ad unit
    val adStates = MutableStateFlow<Map<AdUnitId, WishCraftRewardedAd>>(emptyMap())

    /**
     * update retries the copy-and-remove if another thread changed the map meanwhile; removing a
     * key that is not present yields a map with the same entries.
     */
    private fun removeAd(adUnitId: String) {
        adStates.update {
            it.toMutableMap().apply {
                remove(AdUnitId(adUnitId))
            }
        }
    }

    /**
     * Each holder has its own state flow, starting at AdLoading so showAd suspends until the
     * listener reports a load result.
     */
    data class WishCraftRewardedAd(
        val maxRewardedAd: MaxRewardedAd,
        val state: MutableStateFlow<AdState> = MutableStateFlow(AdState.AdLoading),
    )

    /**
     * AdLoading and AdReady are waiting states; AdHidden, AdRewardReceived and AdError each end a
     * show in showAd.
     */
    sealed interface AdState {
        data object AdLoading : AdState

        data class AdReady(val maxAd: MaxAd) : AdState

        data object AdHidden : AdState

        data class AdRewardReceived(val revenue: Usd?) : AdState

        data class AdError(val cause: Throwable) : AdState
    }

    /**
     * A code of 3 with message Timeout formats as [3] "Timeout".
     */
    private fun formatError(error: MaxError): String =
        "[${error.code}] \"${error.message}\""

    private inner class AdListener(
        private val holder: WishCraftRewardedAd,
        private val adUnitId: String,
    ) : MaxRewardedAdListener {

        override fun onAdLoaded(ad: MaxAd) {
            holder.state.value = AdState.AdReady(ad)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            removeAd(adUnitId)
            holder.state.value = AdState.AdError(
                IllegalStateException("Failed to display ad: ${formatError(error)}")
            )
        }

        override fun onAdDisplayed(ad: MaxAd) {
            removeAd(adUnitId)
        }

        /**
         * Negative revenue is logged and sent as null instead of a Usd: revenue -1.0 gives
         * AdRewardReceived(null), while 0.0 gives AdRewardReceived(Usd(0.0)).
         */
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            val revenue = if (ad.revenue >= 0.0) {
                Usd(ad.revenue)
            } else {
                null.also { Logger.e(InvalidAdRevenueException(ad.revenue)) }
            }
            holder.state.value = AdState.AdRewardReceived(revenue = revenue)
        }

        /**
         * Keeps AdRewardReceived when the ad is closed after the reward, so a rewarded view is not
         * turned into a cancel.
         */
        override fun onAdHidden(p0: MaxAd) {
            removeAd(adUnitId)
            holder.state.update { if (it is AdState.AdRewardReceived) it else AdState.AdHidden }
        }

        override fun onAdClicked(ad: MaxAd) {
            // not interested
        }

        /**
         * Load failures surface as IOException, display failures as IllegalStateException, so
         * callers can tell them apart through the cause.
         */
        override fun onAdLoadFailed(message: String, error: MaxError) {
            removeAd(adUnitId)
            holder.state.value =
                AdState.AdError(IOException("Failed to load ad: ${formatError(error)}"))
        }
    }

    /**
     * Returns null when there is no encrypted auth token or no access token; otherwise it returns
     * the fields below as JSON, Base64-encoded URL-safe without line breaks so the result is one
     * string.
     */
    suspend fun buildCustomData(adUnitId: String, adViewId: String, ad: MaxAd): String? {
        val overrideUserId = getUserId.buildEncryptedAuthToken() ?: return null
        val appId = appInfo.appId
        val userId = authApi.getLoginState().value.tokensOrNull()?.accessToken
            ?.let { at ->
                val jwt = JWT(at)
                // The value sent as userIdType is the "type" claim of the current access token; a
                // token without that claim also makes the method return null.
                jwt.getClaim("type").asString()
            } ?: return null
        // Seconds since the epoch, e.g. 12,345 ms becomes 12.
        val creationTimeStamp = System.currentTimeMillis() / 1000
        val countryCode = configRepository.configFlow.first().commonConfigInfo?.country
        val maxCustomData = bundleOf(
            "overrideUserId" to overrideUserId,
            "applicationType" to appId,
            "os" to "android",
            "appVersion" to appInfo.versionName,
            "clientAdViewId" to adViewId,
            "userIdType" to userId,
            "creationTimeStamp" to creationTimeStamp,
            "country" to countryCode,
            "networkName" to ad.networkName,
            "networkPlacement" to ad.networkPlacement,
            "waterfallName" to ad.waterfall?.name,
            "waterfallLatency" to ad.waterfall?.latencyMillis,
            "formatLabel" to ad.format.label,
            "placement" to ad.placement,
            "intent" to "TOP_UP",
        )
            .toJsonElement()
            .toString()
        // Custom data holds the encrypted token, so it is logged only in debug builds.
        if (appInfo.isDebug) {
            Logger.d("Showing ad adUnitId=$adUnitId customData=$maxCustomData")
        }
        return String(
            Base64.encode(maxCustomData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP or Base64.URL_SAFE),
            Charsets.UTF_8,
        )
    }

    /** Starts the ads SDK ahead of the first show; showAd waits for it anyway. */
    suspend fun initialize() = adsSdkInitializer.ensureInitialized(15_000)

    /**
     * The listener is attached before loadAd so that no load callback is missed.
     */
    fun loadAd(activity: Activity, adUnitId: String): WishCraftRewardedAd {
        val maxRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
        val holder = WishCraftRewardedAd(maxRewardedAd = maxRewardedAd)
        holder.maxRewardedAd.setListener(AdListener(holder, adUnitId))
        holder.maxRewardedAd.loadAd()
        return holder
    }

    suspend fun showAd(activity: Activity, adUnitId: String): Deferred<RewardedAdResult> {
        // When start-up does not succeed, the caller gets an already completed failure instead of
        // an exception.
        if (!adsSdkInitializer.ensureInitialized(15_000)) {
            return CompletableDeferred<RewardedAdResult>().apply {
                complete(RewardedAdResult.FailedToWatchRewardedAd(IllegalStateException("SDK not initialized")))
            }
        }
        val adHolder = adStates.value[AdUnitId(adUnitId)] ?: loadAd(activity = activity, adUnitId = adUnitId)
        // StateFlow replays its current value, so a holder that is already ready or failed returns
        // at once; otherwise this suspends with no timeout.
        val readyState = adHolder.state.first { it !is AdState.AdLoading }
        val readyAd = (readyState as? AdState.AdReady)
        // AdHidden or AdRewardReceived here means the holder was already used, reported as "Bad ad
        // state".
        if (readyAd == null) {
            return CompletableDeferred<RewardedAdResult>().apply {
                complete(
                    RewardedAdResult.FailedToWatchRewardedAd(
                        (readyState as? AdState.AdError)?.cause ?: IllegalStateException("Bad ad state")
                    )
                )
            }
        }
        // A fresh id per show links this view to its custom data.
        val adViewId = UUID.randomUUID().toString()
        val customData = buildCustomData(
            adUnitId = adUnitId,
            adViewId = adViewId,
            ad = readyAd.maxAd,
        )
        if (customData == null) {
            return CompletableDeferred<RewardedAdResult>().apply {
                complete(RewardedAdResult.FailedToWatchRewardedAd(
                    IllegalStateException("Failed to build custom data"))
                )
            }
        }
        adHolder.maxRewardedAd.showAd("", customData, activity)
        val outcome = CompletableDeferred<RewardedAdResult>()
        // wait for the outcome
        coroutineScope.launch {
            val adResult: RewardedAdResult = adHolder.state
                .mapNotNull { adState ->
                    when (adState) {
                        is AdState.AdError ->
                            RewardedAdResult.FailedToWatchRewardedAd(adState.cause)

                        AdState.AdHidden ->
                            RewardedAdResult.RewardedAdCanceled

                        is AdState.AdRewardReceived ->
                            RewardedAdResult.RewardedAdWatchedSuccessfully(adState.revenue)

                        // Waiting states map to null and are dropped, so first() takes the first
                        // state that ends the show, e.g. AdRewardReceived(Usd(0.02)) becomes
                        // RewardedAdWatchedSuccessfully.
                        AdState.AdLoading, is AdState.AdReady -> null
                    }
                }
                .first()
            outcome.complete(adResult)
        }
        return outcome
    }
}
