/*
 * Keeps the app-level consent and navigation state for the main screen and exposes it as flows.
 * The start destination comes from the creator onboarding flag, and new destinations go to a
 * replaying stream. Consent actions go to a shared stream. On construction it turns rewarded-ad
 * notification clicks into offerwall-open actions and waits for stored data consent before asking
 * for ads consent. Action classes in the same package read and write its public fields.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.consent.ConsentAction
import app.navigation3.NotificationClicksProvider
import app.onboarding.Onboarding
import app.prefs.ConsentDatastore
import events.emitEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import messaging.Placement
import navigation.Destination
import notification.controller.NotificationClicksRegistry
import tooltip.datastore.TooltipOnboardingsDatastore

class MainViewModel(
    val consentDatastore: ConsentDatastore,
    onboardingsDatastore: TooltipOnboardingsDatastore,
    getOpenOfferwallSignals: NotificationClicksProvider,
    val notificationClicksRegistry: NotificationClicksRegistry,
) : ViewModel() {
    val adsConsentRequested = MutableStateFlow(false)
    val isActivityStarted = MutableStateFlow(false)

    // Navigation
    val navigationDestinations =
        MutableSharedFlow<Destination>(replay = 1)

    val offerwallState = MutableStateFlow<Onboarding>(Onboarding.NoOnboarding)

    /**
     * Collection starts eagerly with CREATOR as the value until the datastore emits; true maps to
     * GALLERY and false to CREATOR.
     */
    val initialNavigationDestination = onboardingsDatastore.getCreatorOnboardingFlow()
        .map { hasAccessed ->
            if (hasAccessed) Destination.GALLERY else Destination.CREATOR
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, Destination.CREATOR)

    /**
     * Has no replay, so a collector that subscribes later does not receive actions emitted before
     * it subscribed.
     */
    val openOfferwallSignals =
        MutableSharedFlow<ConsentAction>()

    init {
        // Each click signal for the rewarded-ad placement becomes one OpenOfferwall action, and
        // collection lasts as long as viewModelScope.
        getOpenOfferwallSignals(Placement.REWARDED_AD)
            .onEach {
                openOfferwallSignals.emitEvent(ConsentAction.OpenOfferwall)
            }
            .launchIn(viewModelScope)

        // Launched on its own so that waiting for consent does not hold up construction.
        viewModelScope.launch {
            requestAdsConsentWhenAppropriate()
        }
    }

    /** The ads consent form closed: its submission is stored. */
    fun onAdsConsentRequestReturned() {
        // The write runs in viewModelScope, so it is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch { OnAdsConsentRequestReturned(this@MainViewModel)() }
    }

    private suspend fun requestAdsConsentWhenAppropriate() {
        // Suspends until the stored consent flag becomes true.
        consentDatastore.getDataConsent().first { it }
        // Emitted once, after the first true value; later changes to the flag are not observed.
        openOfferwallSignals.emitEvent(ConsentAction.EnsureAdsConsent)
    }
}
