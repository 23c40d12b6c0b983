/*
 * Drives the offerwall screen by turning one offers config into purchase offers and ad offers,
 * then combining them with the set of ad offers in progress and the promotion state into a state
 * flow that starts collecting at once. The ad path has two stages: requestEligibleAds preloads ads
 * into the controller's adStates map, and onRequestAd shows an ad and then handles the reward in
 * viewModelScope. After a reward, onRequestAd may emit a permission request and set a flag that a
 * later handlePendingAdNotification call consumes. The purchase path closes the offerwall, runs
 * the purchase, and then checks the wallet in the background, either logging the purchase or
 * emitting an error.
 */
package offerwall.ui

import ads.reward.HandleRewardedAdWatchUseCase
import ads.reward.HandleRewardedAdWatchUseCase.RewardResult
import ads.rewarded.RewardedAdResult
import analytics.logEvent
import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads2.RewardedAdsController
import app.ads3.AdUnitId
import app.wallet.cache.WalletCache
import billing.result.PurchaseResult
import billing2.PurchaseUseCase
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase
import net.solbeno.glaad.features.offerwall.usecase.purchaseOffers
import net.solbeno.glaad.features.offerwall.usecase.invoke as mergeOffers
import notification.controller.SystemNotificationsManager
import notifications.channels.GetEnabledNotificationChannelsUseCase
import messaging.NotificationChannel
import notifications.usecase.SetNotificationChannelEnabledUseCase
import offerwall.OfferwallAction
import offerwall.OfferwallOffer
import offerwall.OfferwallState
import offerwall.OfferwallState.OffersAvailable
import offerwall.analytics.AnalyticsLogger
import offers.OfferLogger
import offers.RewardedOfferLogger
import offerwall.notification.AdAvailableNotificationController
import app.offerwall2.AdOffersFlatMap
import app.offerwall2.AdOffersFlow
import app.offerwall2.MappedAdConfigFlow
import app.offerwall2.OfferwallPreferences
import app.offerwall2.PurchaseOffersFlow
import app.offerwall2.PurchaseOffersMergeFlow
import app.offerwall2.PurchaseWishCoinsUseCase
import app.offerwall2.TryScheduleWishCoinsAdAvailableNotificationUseCase
import daldenex.ResolveDaldeNexStateUseCase
import app.offers.OffersSeenHolder as PromotedOffersSeenRegistry
import purchase.PurchaseLogBlock
import result.Outcome
import image.selection.ImageSelectionState as UserSession
import wallet3.WalletRefresher

/**
 * balanceProvider is read once per ad offer in requestEligibleAds to decide whether that offer is
 * unlocked.
 */
class OfferwallViewModel(
    context: Context,
    val balanceProvider: () -> Long,
    private val walletCache: WalletCache,
    private val userSession: UserSession,
    getOffers: GetOffersUseCase,
    resolveDaldeNexState: ResolveDaldeNexStateUseCase,
    private val purchaseWishCoins: PurchaseWishCoinsUseCase,
    private val handleAdWatch: HandleRewardedAdWatchUseCase,
    internal val verifyRewardDeposited: WalletRefresher,
    private val purchaseUseCase: PurchaseUseCase,
    private val tryScheduleAdNotification: TryScheduleWishCoinsAdAvailableNotificationUseCase,
    private val enabledNotificationChannels: GetEnabledNotificationChannelsUseCase,
    internal val setNotificationChannelEnabled: SetNotificationChannelEnabledUseCase,
    internal val rememberAdNotificationPermissionRequested: OfferwallPreferences,
    private val adController: RewardedAdsController,
    val systemNotificationsManager: SystemNotificationsManager,
    private val adAvailableNotificationController: AdAvailableNotificationController,
    private val logger: AnalyticsLogger,
    val promotedOffersSeenRegistry: PromotedOffersSeenRegistry,
) : ViewModel() {

    /**
     * Ad unit ids whose ad is being shown or whose reward is being handled. It is a list, so
     * requesting the same offer twice adds it twice, and each removal takes out one entry.
     */
    private val activeOffersFlow = MutableStateFlow(emptyList<AdUnitId>())
    /**
     * Set when the rewarded-ad notification permission request is emitted and cleared by
     * getAndSet, so one request leads to at most one scheduling attempt.
     */
    private val rewardedAdNotificationPermissionRequested = AtomicReference(false)

    private val purchaseOffersFlow = purchaseOffers(
        PurchaseOffersMergeFlow(PurchaseOffersFlow(getOffers.offersSource.configFlow), getOffers)
    )
    /**
     * distinctUntilChanged drops repeated equal configs, and transformLatest cancels the mapping
     * of an older config as soon as a newer one arrives.
     */
    private val adOffersFlow = AdOffersFlow(
        MappedAdConfigFlow(getOffers.offersSource.configFlow)
            .distinctUntilChanged()
            .transformLatest(AdOffersFlatMap(useCase = getOffers)::invoke),
        getOffers,
    )
    /**
     * combine waits until both purchase and ad offers have emitted once, so the state stays
     * OffersLoading until then.
     */
    private val offerFlow = combine(purchaseOffersFlow, adOffersFlow, ::mergeOffers)

    /**
     * UI state of the offerwall, combined from the offers, the active offers and the ad promotion state.
     */
    val offerwallState: StateFlow<OfferwallState> = combine(
        offerFlow,
        activeOffersFlow,
        resolveDaldeNexState(),
    ) { offerwallState, activeOffers, promotionState ->
        uiState(offerwallState, activeOffers, promotionState)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, OfferwallState.OffersLoading)

    /**
     * One-off events for the screen. Events emitted while nothing collects this flow are lost.
     */
    val effectChannel = MutableSharedFlow<OfferwallAction>()

    /**
     * Waits for the offers and preloads the rewarded ad of each eligible ad offer that has none yet.
     */
    suspend fun requestEligibleAds(activity: Activity) {
        // Suspends until the first OffersAvailable state and uses only that snapshot; later offer
        // changes are not seen by this call.
        val offerwallState = offerwallState.first { it is OffersAvailable }
        for (offer in (offerwallState as OffersAvailable).adOffers) {
            // The balance is read again for each offer, so a balance change during loading affects
            // the offers that follow.
            val balance = balanceProvider.invoke()
            // For example, with a balance of 50, an offer with availableSince 100 is skipped; an
            // offer whose id already has an entry in adStates is also skipped, so no ad is loaded
            // twice.
            if (balance >= offer.availableSince
                && offer.adUnitId !in adController.adStates.value
            ) {
                val adUnitId = offer.adUnitId.value
                // initialize is launched in the controller's own scope and not awaited, so loadAd
                // runs without waiting for it.
                adController.coroutineScope.launch { adController.initialize() }
                val adHolder = adController.loadAd(activity, adUnitId)
                // Recording the holder under its id makes the check above skip this offer on later
                // calls.
                adController.adStates.update { it + (AdUnitId(adUnitId) to adHolder) }
            }
        }
    }

    /**
     * Schedules the ad notification once if the notification permission was requested after an ad reward.
     */
    suspend fun handlePendingAdNotification() {
        // getAndSet reads and clears the flag in one step, so repeated calls schedule at most once
        // per request.
        if (rewardedAdNotificationPermissionRequested.getAndSet(false)) {
            tryScheduleAdNotification.invoke()
        }
    }

    /**
     * Shows the rewarded ad of the given offer and handles its reward.
     */
    suspend fun onRequestAd(activity: Activity, adOffer: OfferwallOffer.AdOffer) {
        // The offer is marked active before the ad is shown, so the state reflects it while the ad
        // is on screen.
        setOfferActive(adOffer.adUnitId.value, isActive = true)
        logEvent(
            logger.eventLogger,
            EventName.CLICK_OFFERWALL_OFFER,
            OfferLogger(adOffer)
        )

        // showAd returns a result that is awaited later. If the caller is cancelled while the ad
        // is being shown, the offer is unmarked here, because the cleanup at the end of the
        // launched block never runs.
        val adRewardResult = try {
            adController.showAd(
                activity,
                adOffer.adUnitId.value
            )
        } catch (e: CancellationException) {
            setOfferActive(adOffer.adUnitId.value, isActive = false)
            throw e
        }
        // The rest runs in viewModelScope, so it outlives the caller. The wallet state is captured
        // before the reward is awaited and is then passed to handleAdWatch.
        viewModelScope.launch {
            val walletState = walletCache.state.value
            val adRewardResultValue = adRewardResult.await()

            // Only a successfully watched ad is logged as WATCH_AD, whatever handleAdWatch later
            // decides.
            if (adRewardResultValue is RewardedAdResult.RewardedAdWatchedSuccessfully) {
                logEvent(
                    logger.eventLogger,
                    EventName.WATCH_AD,
                    RewardedOfferLogger(adOffer.adUnitId.value, adRewardResultValue)
                )
            }

            when (val rewardResult =
                handleAdWatch.invoke(adOffer.adUnitId.value, walletState, adRewardResultValue)) {
                is RewardResult.AdRewardReceived -> {
                    // first() takes the current set of fully enabled channels instead of keeping a
                    // subscription open.
                    val isRewardedAdsEnabled = enabledNotificationChannels
                        .invoke()
                        .first()
                        .completelyEnabled
                        .contains(NotificationChannel.REWARDED_AD)
                    // If the channel is enabled, the notification is scheduled now. Otherwise, if
                    // a permission request is allowed, the flag is set before the event is
                    // emitted, so handlePendingAdNotification finds it once the user answers. If
                    // neither holds, nothing happens.
                    when {
                        isRewardedAdsEnabled -> tryScheduleAdNotification()
                        rewardResult.canRequestNotificationPermission -> {
                            rewardedAdNotificationPermissionRequested.set(true)
                            effectChannel.emit(OfferwallAction.RequestRewardedAdsNotificationPermission)
                        }
                    }
                }
                is RewardResult.FailedToGetAdReward -> {
                    effectChannel.emit(OfferwallAction.ShowGenericError)
                }
                is RewardResult.RewardedAdCancelled -> {
                    // Do nothing
                }
            }
            // Reached after every reward outcome, including cancellation, and removes the mark
            // added at the start.
            setOfferActive(adOffer.adUnitId.value, isActive = false)
        }
    }

    /**
     * Starts the purchase of the given offer and, when it succeeds, verifies and logs it.
     */
    suspend fun onRequestPurchase(activity: Activity, purchaseOffer: OfferwallOffer.PurchaseOffer) {
        logEvent(
            logger.eventLogger,
            EventName.CLICK_OFFERWALL_OFFER,
            OfferLogger(purchaseOffer)
        )
        // The offerwall is told to close before the purchase flow starts, whatever its outcome.
        effectChannel.emit(OfferwallAction.CloseOfferwall)
        // A cancelled or delayed purchase returns silently, a failure emits a generic error, and
        // only a success goes on to verification.
        when (val purchaseResult = purchaseWishCoins.purchase(activity, purchaseOffer.sku)) {
            is PurchaseResult.PurchaseCanceledOrDelayed -> return
            is PurchaseResult.PurchasedSuccessfully -> {
                val purchaseInfo = purchaseResult.metadata
                // Verification runs in viewModelScope. The wallet snapshot is taken before
                // handlePurchase, and the refresh lambda compares against it.
                viewModelScope.launch {
                    val walletState = walletCache.state.value
                    val purchaseResult = purchaseUseCase.handlePurchase(purchaseInfo) {
                        verifyRewardDeposited.refresh(state = walletState)
                    }
                    // The session value is read after handlePurchase finishes, so the log carries
                    // the value current at that point.
                    val accountDetails = userSession.selectedRatio.value

                    if (purchaseResult is Outcome.Success) {
                        logEvent(
                            logger.purchaseLogger.eventLogger,
                            EventName.PURCHASE_COINS,
                            PurchaseLogBlock(
                                purchaseInfo,
                                accountDetails,
                                purchaseOffer.price,
                            )
                        )
                    }
                    if (purchaseResult is Outcome.Failure) {
                        effectChannel.emit(OfferwallAction.ShowGenericError)
                    }
                }
            }

            is PurchaseResult.FailedToPurchase ->
                effectChannel.emit(OfferwallAction.ShowGenericError)
        }
    }

    /**
     * Adds or removes one occurrence of the id. Adding twice and removing once leaves the offer
     * active.
     */
    private fun setOfferActive(adUnitId: String, isActive: Boolean) {
        // update retries its lambda until the compare-and-set succeeds, so calls from the caller's
        // coroutine and from the launched block cannot overwrite each other.
        activeOffersFlow.update { selourOffers ->
            val activeAdOffer = AdUnitId(adUnitId)
            if (isActive) {
                selourOffers + activeAdOffer
            } else {
                selourOffers - activeAdOffer
            }
        }
    }
}
