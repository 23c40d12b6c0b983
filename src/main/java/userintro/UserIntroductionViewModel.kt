/*
 * Drives the onboarding screen from an idle start, through login, survey and image picking, to the
 * app. initWith resolves the flow flags into stateRef, waits for the sign-up reward, moves to the
 * Login stage, then loads pickable images when the flags ask for them. Google login builds a
 * credential request and emits it as an effect, and a received token is exchanged through the
 * login repository. Every stage change goes through onProceed, which checks it against the stored
 * flags. stateRef must be filled by initWith before onProceed or image loading runs, or
 * requireNotNull throws.
 */
package userintro

import app.account.AccountDataHolder
import app.account.SignUpRewardFlow
import eventlog.EventSink
import eventlog.log
import androidx.credentials.GetCredentialRequest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth2.GoogleLoginController
import ai.ImagePreference2 as ImagePreference
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import login.TokenLoginRepository
import net.solbeno.glaad.R
import net.solbeno.glaad.api.events.model.EventName
import app.onboarding2.OnboardingState
import userintrostore.UserIntroDatastore as UserPreferences
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import userintro2.GetPreferableImagesInvoke
import userintro2.GetPreferableImagesUseCase
import userintro2.SetUserImagePreferencesInvoke
import userintro2.ResolveUserIntroductionFlowUseCase
import userintro2.SetUserImagePreferencesUseCase

class UserIntroductionViewModel(
    //user datastore access
    private val datastore: UserPreferences,
    // google login
    val googleLoginController: GoogleLoginController,
    // feature flags
    private val resolveFlow: ResolveUserIntroductionFlowUseCase,
    // login
    private val tokenLoginRepository: TokenLoginRepository,
    // image preferences
    private val getPreferableImages: GetPreferableImagesUseCase,
    private val setUserImagePreferences: SetUserImagePreferencesUseCase,
    // sign up rewards
    private val getSignUpReward: AccountDataHolder,
    // analytics
    val analyticsLogger: EventSink,
) : ViewModel() {

    /*
    * Flags resolved by [resolveFlow];
    * used to validate stage transitions.
    */
    private val stateRef: AtomicReference<ResolveUserIntroductionFlowUseCase.UserIntroductionFlow?> = AtomicReference(null)

    /**
     * One-off events for the screen; with no replay, an effect emitted while nothing collects is
     * lost.
     */
    val effects = MutableSharedFlow<UiEffect>()

    /**
     * Updated only through update, so concurrent changes to separate fields do not overwrite each
     * other.
     */
    val uiState = MutableStateFlow(UiState())

    /**
     * Shared end of the flow for onProceed and setUserImagePreferences: the completed flag is
     * stored before ProceedToApp is emitted.
     */
    private suspend fun completeFeaturesUnlockingFlow() {
        datastore.setFeaturesUnlockingCompleted(isCompleted = true)
        effects.emit(UiEffect.ProceedToApp)
    }

    private suspend fun initPreferableImages() {
        // Throws IllegalArgumentException if the flags were not resolved yet.
        if (!requireNotNull(stateRef.get()).imagePreferencesRequired) return
        // A null result clears imagePreferencesRequired, so a later onProceed to
        // IntroducingImagePreferences ends the flow instead of showing that stage; an empty
        // non-null list still keeps the stage.
        GetPreferableImagesInvoke(getPreferableImages)()
            ?.let { images ->
                uiState.update { state ->
                    state.copy(preferableImages = images)
                }
            } ?: stateRef.updateAndGet { it?.copy(imagePreferencesRequired = false) }
    }

    private suspend fun resolveAndReward() {
        // Flags must be stored before onProceed below, which reads them.
        stateRef.set(resolveFlow())

        // Suspends until the first reward value arrives.
        val reward = SignUpRewardFlow(getSignUpReward.store.configFlow)
            .first()

        // Login is neither Survey nor IntroducingImagePreferences, so onProceed stores it
        // unchanged.
        onProceed(OnboardingState.Login(reward = reward))
    }

    fun initWith() {
        viewModelScope.launch {
            setLoadingProgress(isLoading = false)

            // The loading flag is cleared first, but once the stage has left Idle a repeated call
            // returns here, keeping the resolved flags and the current stage.
            val noSetupStarted = uiState.value.featuresUnlockingFlowStage is OnboardingState.Idle
            if (!noSetupStarted) return@launch

            // Must run before initPreferableImages, which reads the flags it stores.
            resolveAndReward()
            initPreferableImages()
        }
    }

    fun onClickLogin() {
        viewModelScope.launch {
            val serverClientId = googleLoginController.context.getString(R.string.default_web_client_id)
            // An empty ID throws inside the coroutine, and no effect is emitted.
            require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
            // Any Google account on the device may be offered, not only ones used before, and a
            // single matching account can be chosen automatically.
            val googleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(serverClientId)
                .setAutoSelectEnabled(true)
                .build()
            val googleLoginRequest = GetCredentialRequest(listOf(googleIdOption))
            effects.emit(value = UiEffect.ShowGoogleLoginUi(googleLoginRequest))
        }
    }

    fun onGoogleLoginFailure() {
        viewModelScope.launch {
            effects.emit(UiEffect.ShowGenericError)
            setLoadingProgress(isLoading = false)
        }
    }

    fun onReceiveGoogleLoginToken(token: String) {
        viewModelScope.launch {
            // On FAILED the stage stays as it is; in both cases the loading flag is cleared
            // afterwards.
            when (tokenLoginRepository.login(token)) {
                TokenLoginRepository.TokenLoginResult.FAILED -> effects.emit(UiEffect.ShowGenericError)
                TokenLoginRepository.TokenLoginResult.SUCCESS -> {
                    analyticsLogger.log(EventName.LOGIN_SUCCESSFUL)
                    onProceed(OnboardingState.Survey)
                }
            }
            setLoadingProgress(isLoading = false)
        }
    }

    /**
     * Example: surveyRequired false, imagePreferencesRequired true turns Survey into
     * IntroducingImagePreferences and stores it; with both false the same request ends the flow;
     * other stages are stored unchanged.
     */
    fun onProceed(stage: OnboardingState) {
        val flow = requireNotNull(stateRef.get())

        // validate new state against current flags
        // and make it nearest enabled next state
        // or finish the flow when image preferences are not required
        var newStage = stage
        if (newStage is OnboardingState.Survey && !flow.surveyRequired) {
            newStage = OnboardingState.IntroducingImagePreferences
        }
        if (newStage is OnboardingState.IntroducingImagePreferences && !flow.imagePreferencesRequired) {
            // The return skips the stage update, so uiState keeps the previous stage while
            // completion runs in a separate coroutine.
            viewModelScope.launch { completeFeaturesUnlockingFlow() }; return
        }

        uiState.update { it.copy(featuresUnlockingFlowStage = newStage) }
    }

    /**
     * The picked images are sent, and the introduction ends with them.
     */
    suspend fun setUserImagePreferences(images: List<ImagePreference>) {
        // Completion runs only after the send returns; if it throws, the flow is not marked
        // complete.
        SetUserImagePreferencesInvoke(setUserImagePreferences, images)()
        completeFeaturesUnlockingFlow()
    }

    fun setLoadingProgress(isLoading: Boolean) {
        uiState.update { it.copy(isShowingLoadingProgress = isLoading) }
    }

    sealed interface UiEffect {
        /** flows are done - proceed to the app */
        data object ProceedToApp : UiEffect

        data class ShowGoogleLoginUi(val request: GetCredentialRequest) : UiEffect

        data object ShowGenericError : UiEffect
    }

    /**
     * The Idle default is what lets initWith run its setup.
     */
    data class UiState(
        val featuresUnlockingFlowStage: OnboardingState = OnboardingState.Idle,
        val preferableImages: List<ImagePreference> = emptyList(),
        val isShowingLoadingProgress: Boolean = false,
    )
}
