/*
 * Holds the creator screen's state: a UiState flow of pre-filled prompt parameters, chosen styles,
 * and loading and feedback flags. Alongside it sit suggestion, navigation and wallet models and a
 * paged styles stream, all tied to viewModelScope. Ratio and output-count picks are written into
 * the shared session selection rather than into UiState, and collectors started in init read that
 * selection back into the UI. A failure of the styles stream surfaces as a one-off
 * ShowGenericError on refreshRequests.
 */
package app.creator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.nav.primary.PrimaryNavigationUiModel
import app.prompt.ParametersMapper
import app.prompt.PromptMapper
import app.styles.GetStylesByIdsUseCase
import app.suggestions.PromptSortMode
import app.suggestions.SuggestionsUiModel
import app.wallet3.WalletIndicatorUiModel
import events.generation.UsageMetadataFactory
import feedback.usecase.CompleteFeedbackRequestUseCase
import feedback.usecase.ShouldRequestFeedbackUseCase as FeedbackRequestUseCase
import features.onboarding.OnboardingTracker
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import image.generation.model.FeatureUsageInfo
import image.generation.model.ImageStyle2
import image.selection.ImageSelectionState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import navigation.NavigationDestination
import net.solbeno.glaad.features.creator.usecase.AutoFillPromptUseCase
import net.solbeno.glaad.features.style.usecase.GetStylesUseCase
import prompts.PromptParameters
import java.util.concurrent.atomic.AtomicReference

class CreatorViewModel(
    internal val autoFillPrompt: AutoFillPromptUseCase,
    val parametersMapper: ParametersMapper,
    val promptMapper: PromptMapper,
    internal val loggableMetadataMapper: UsageMetadataFactory,
    private val onboardingLogger: OnboardingTracker,
    getStyles: GetStylesUseCase,
    private val getStylesByIds: GetStylesByIdsUseCase,
    private val shouldRequestFeedback: FeedbackRequestUseCase,
    internal val completeFeedbackRequest: CompleteFeedbackRequestUseCase,
    private val userSession: ImageSelectionState,
    suggestionsUiModel: SuggestionsUiModel.Factory,
    navigationUiModel: PrimaryNavigationUiModel.Factory,
    walletUiModel: WalletIndicatorUiModel.Factory) : ViewModel() {

    /**
     * Starts with parameters built by parametersMapper and every other field at its default; later
     * changes go through update, which retries on concurrent writes so no writer's fields are
     * lost.
     */
    val uiState = MutableStateFlow(
        UiState(preFilledParameters = parametersMapper.buildParameters())
    )
    private val feedbackRequested : AtomicReference<Boolean> = AtomicReference(false)


    /**
     * One-off screen events; with no replay or buffer, an event emitted while nothing is
     * collecting is dropped.
     */
    val refreshRequests = MutableSharedFlow<UiEvent>()
    val suggestions = suggestionsUiModel.create(viewModelScope)
    val navigation = navigationUiModel.create(viewModelScope, NavigationDestination.CREATOR)
    val wallet = walletUiModel.create(viewModelScope)
    /**
     * A failure in the style stream is turned into ShowGenericError and ends the flow; cachedIn
     * keeps loaded pages for as long as viewModelScope lives.
     */
    val styles = getStyles.observeStyles()
        .catch { refreshRequests.emit(UiEvent.ShowGenericError) }
        .cachedIn(viewModelScope)
    /**
     * Starts with all four FeatureUsageInfo flags false.
     */
    val generationState = MutableStateFlow(FeatureUsageInfo(false, false, false, false))

    init {
        // The session's ratio and output count and the feedback countdown feed the UI state.
        viewModelScope.launch {
            // Null ratios are filtered out, so the updater only runs for a set ratio.
            SelectedImageParamsFlow(userSession.selectedParams).filterNotNull().collect { ImageParamsUiUpdater(this@CreatorViewModel, this@CreatorViewModel)(it) }
        }
        viewModelScope.launch { SelectedImageParamsFlow2(userSession.selectedParams).collect { SelectedImageIndexUpdater(this@CreatorViewModel)(it) } }
        // Each emitted flag replaces shouldRequestFeedback in UiState.
        viewModelScope.launch { shouldRequestFeedback().collect { ObserveFeedbackRequestsCollector(this@CreatorViewModel)(it) } }
    }

    /**
     * Reads one snapshot of the suggestion state and refreshes by user preferences only when no
     * suggestions are active, so an existing list of three is left alone.
     */
    suspend fun maybeRefreshSuggestions() {
        val state = suggestions.uiState.first()
        if (state.activeSuggestions.isEmpty()) {
            suggestions.refresh(PromptSortMode.USER_PREFERENCES)
        }
    }

    /**
     * Null parameters leave state untouched. Otherwise styles are fetched by id before the update,
     * and the stored parameters take the session's current output count: parameters carrying 4
     * while the session holds 2 are stored with 2.
     */
    suspend fun maybeSetPreFilledParameters(parameters: PromptParameters?) {
        parameters ?: return
        val filledParams = getStylesByIds(parameters.styleIds)
        uiState.update {
            it.copy(
                preFilledParameters = parameters.copy(
                    outputsCount = userSession.selectedParams.value.selectedOutputCount
                ),
                selectedStyles = filledParams
            )
        }
    }

    internal fun setShowingLoadingProgress(showing: Boolean) {
        uiState.update { it.copy(isShowingLoadingProgress = showing) }
    }

    /** A picked ratio or count becomes the session's selection, which flows back into the UI state. */
    fun onSelectRatio(ratio: prompts.AspectRatio) {
        userSession.selectedParams.update { it.copy(selectedRatio = parametersMapper.toDomainModel(ratio)) }
    }

    /**
     * The count is stored as given, with no range check here.
     */
    fun onSelectOutputCount(count: Int) {
        userSession.selectedParams.update { it.copy(selectedOutputCount = count) }
    }

    /**
     * The stage is wrapped as a creator-screen stage before tracking.
     */
    fun onOnboardingStageCompleted(stage: app.ui.theme.OnboardingStage, metadata: features.onboarding.CreatorStageMetadata) {
        onboardingLogger.trackStage(features.onboarding.CreatorStage.CreatorScreen(stage), metadata)
    }

    /**
     * Sent through refreshRequests; ShowGenericError is emitted when the styles stream fails.
     */
    sealed interface UiEvent {
        data object ShowGenericError : UiEvent
        data class NavigateToImageGeneration(val request: GenerationRequest.NewImageFromText) :
            UiEvent
    }

    data class UiState(
        val preFilledParameters: PromptParameters? = null,
        val selectedStyles: List<ImageStyle2> = listOf(),
        val isShowingLoadingProgress: Boolean = false,
        val shouldRequestFeedback: Boolean = false,
    )
}
