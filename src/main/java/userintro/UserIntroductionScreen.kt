/*
 * Runs an onboarding flow in Compose. The screen collects the view model's UiState and passes it,
 * with callbacks, to a stateless content composable that crossfades between stages: login, a usage
 * survey, an intro overlay and image preference picking. Stage changes go back through onProceed.
 * Survey answers are logged, and login and chosen images are handed to view model suspend
 * functions launched in viewModelScope. One-off effects are collected only while the lifecycle is
 * at least STARTED, and they become navigation, a toast or a Google login prompt whose result
 * returns to the view model.
 */
package userintro

import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import ai.ImagePreference2
import app.colorpicker.FadeInOutOverlay
import app.colorpicker.NextStepIntroductionOverlay
import app.login.ui.LoginStage
import app.onboarding2.OnboardingState
import app.preferences.picker.PreferencePicker
import app.survey.AiUsageSurveyAnswer
import app.survey.SurveyScreen
import app.ui.compose.findActivity
import analytics3.SetReasonLogBlock
import eventlog.log
import coil.Coil
import coil.request.ImageRequest
import net.solbeno.glaad.R
import net.solbeno.glaad.api.events.model.EventName
import kotlinx.coroutines.launch

// Warms the image cache with the first preference image.
@Composable
fun PreloadImagesEffect(images: List<ImagePreference2>) {
    val context = LocalContext.current
    val imageLoader = Coil.imageLoader(context)
    // Keyed on the list, so a new preference list restarts the request. Only the first image is
    // fetched, and an empty list gives null data.
    LaunchedEffect(images) {
        val request = ImageRequest.Builder(context)
            .data(images.firstOrNull()?.imageUrl)
            .build()
        imageLoader.enqueue(request)
    }
}

@Composable
fun UserIntroductionContent(
    state: UserIntroductionViewModel.UiState,
    onSelectUsage: (AiUsageSurveyAnswer) -> Unit,
    onStage: (OnboardingState) -> Unit,
    onClickLogin: () -> Unit,
    onSelectImagePreferences: (List<ImagePreference2>) -> Unit,
) {
    // Switching on the stage fades the old stage out over 300 ms. Idle shows the loading overlay,
    // and any stage not listed here renders nothing.
    Crossfade(
        state.featuresUnlockingFlowStage,
        Modifier.fillMaxSize(),
        animationSpec = tween(300),
        label = "OnboardingCrossfade"
    ) { stage ->
        when (stage) {
            is OnboardingState.Idle -> FadeInOutOverlay(true)

            is OnboardingState.Login -> {
                LoginStage(
                    stage.reward.count,
                    onClickLogin = onClickLogin
                )
            }

            is OnboardingState.Survey -> {
                // Continue both reports the answer and moves straight to
                // IntroducingImagePreferences, so the survey never waits on the view model to pick
                // the next stage.
                SurveyScreen(
                    onClickContinue = { answer ->
                        onSelectUsage(answer)
                        onStage(OnboardingState.IntroducingImagePreferences)
                    }
                )
            }

            is OnboardingState.IntroducingImagePreferences -> {
                NextStepIntroductionOverlay(
                    label = stringResource(R.string.user_intro_introduce_image_preferences),
                    onContinue = {
                        onStage(OnboardingState.PickingImages)
                    })
            }

            is OnboardingState.PickingImages -> {
                // Skipping submits an empty list, so the view model gets the same call whether or
                // not the user chose images.
                PreferencePicker(
                    preferences = state.preferableImages,
                    onSubmit = { images ->
                        onSelectImagePreferences(images)
                    },
                    onSkip = {
                        onSelectImagePreferences(emptyList())
                    }
                )
            }

            else -> {}
        }
    }
}

@Composable
fun UserIntroductionScreen(
    viewModel: UserIntroductionViewModel = hiltViewModel(),
    proceedToApp: () -> Unit,
) {
    // UiState() is shown until the view model's flow first emits.
    val state by viewModel.uiState
        .collectAsStateWithLifecycle(initialValue = UserIntroductionViewModel.UiState())
    PreloadImagesEffect(state.preferableImages)

    UserIntroductionContent(
        state = state,
        onSelectUsage = { answer ->
            val reason = when (answer) {
                // The when has no else, so every answer needs its own branch. The logged reason
                // strings differ from the enum names; EDUCATIONAL, for example, is sent as
                // "professional".
                AiUsageSurveyAnswer.FUN -> "fun"
                AiUsageSurveyAnswer.EDUCATIONAL -> "professional"
                AiUsageSurveyAnswer.MONETIZATION -> "profit"
            }
            viewModel.analyticsLogger.log(EventName.SUBMIT_REASON, SetReasonLogBlock(reason))
        },
        onStage = viewModel::onProceed,
        onClickLogin = {
            viewModel.setLoadingProgress(true)
            viewModel.analyticsLogger.log(EventName.CLICK_LOGIN)
            viewModel.viewModelScope.launch {
                // The loading overlay is switched on before this launch. Running in viewModelScope
                // lets the login call finish even if this composable leaves composition.
                viewModel.onClickLogin()
            }
        },
        onSelectImagePreferences = { images ->
            viewModel.viewModelScope.launch {
                viewModel.setUserImagePreferences(images)
            }
        }
    )

    // Drawn after the content, so it covers the current stage while loading.
    FadeInOutOverlay(state.isShowingLoadingProgress)

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val context = LocalContext.current
    // flowWithLifecycle stops collecting below STARTED and resumes on return, so effects are not
    // acted on while the screen is in the background.
    LaunchedEffect(lifecycle) {
        viewModel.effects
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .collect { effect ->
                when (effect) {
                    is UserIntroductionViewModel.UiEffect.ProceedToApp -> {
                        proceedToApp()
                    }
                    is UserIntroductionViewModel.UiEffect.ShowGenericError -> {
                        Toast.makeText(
                            context,
                            R.string.generic_error_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is UserIntroductionViewModel.UiEffect.ShowGoogleLoginUi -> {
                        // The login UI runs in its own coroutine so effects keep being collected.
                        launch {
                            // A null result and a null value both count as failure below.
                            val token = viewModel.googleLoginController
                                .showLoginUi(context.findActivity(), effect.request)
                                ?.value
                            if (token != null) {
                                // The token is handed to viewModelScope so it outlives this
                                // effect's coroutine, which ends when the screen leaves
                                // composition.
                                viewModel.viewModelScope.launch {
                                    viewModel.onReceiveGoogleLoginToken(token)
                                }
                            } else {
                                viewModel.viewModelScope.launch {
                                    viewModel.onGoogleLoginFailure()
                                }
                            }
                        }
                    }
                }
            }

    }

    LaunchedEffect(Unit) {
        viewModel.viewModelScope.launch {
            // LaunchedEffect(Unit) runs each time this screen enters composition, while
            // hiltViewModel may hand back the same view model. This means initWith can be called
            // more than once on that instance.
            viewModel.initWith()
        }
    }
}
