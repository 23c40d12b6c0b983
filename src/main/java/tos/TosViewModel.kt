/*
 * Holds the terms-of-service screen state and launches the screen's coroutines in viewModelScope,
 * passing itself to the tos package functions. screenState stays Idle until observeScreenState
 * starts collecting consent values.
 */
package tos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.prefs.ConsentDatastore
import app.request.state.RequestState
import features.onboarding.OnboardingTracker
import kotlinx.coroutines.flow.MutableStateFlow
import tos.login.LogInIfNeededUseCase

class TosViewModel(
    val onboardingLogger: OnboardingTracker,
    val consentDatastore: ConsentDatastore,
    val logInIfNeeded: LogInIfNeededUseCase,
) : ViewModel() {
    val screenState = MutableStateFlow<RequestState>(RequestState.Idle)

    fun onAcceptTos() {
        viewModelScope.launch {
            onAcceptTos(this@TosViewModel)
        }
    }

    /**
     * The screen closes once the terms are accepted, now or in an earlier run.
     */
    fun observeScreenState() {
        viewModelScope.launch {
            // Each emitted consent value overwrites screenState, and collection lasts until
            // viewModelScope is cancelled.
            consentDatastore.getDataConsent().collect { observeScreenState(this@TosViewModel, it) }
        }
    }
}
