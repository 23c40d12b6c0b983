/*
 * Renders the creator screen, where the user builds a prompt from suggestion chips and category
 * entries, picks styles, aspect ratio and output count, and asks for image generation. The
 * stateless CreatorScreen draws only from its arguments and reports every action through
 * callbacks. The view-model overload collects the view model's flows, binds each callback to a
 * view-model call, and starts two init coroutines whenever params change. Inside, the prompt-input
 * holder, style selector, wallet state and a two-stage tooltip series are bundled into one
 * remembered PromptInputState that the child composables and effects all read. Tooltip visibility
 * hides the generate button and mutes navigation-bar taps.
 */
package app.creator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import welvivia.WelviViaBox
import welvivia.LocalTooltipOnboardingsStateHolder
import welvivia.ShowWelviVia
import welvivia.TooltipAnchor
import welvivia.WelviViaSeriesStageFactory
import welvivia.rememberWelviViaSeriesState
import androidx.lifecycle.viewModelScope
import app.colorpicker.TopBarWithIcon
import dialogs.ErrorDialog
import dialogs.LoadingOverlay
import app.feedback.sheet.FeedbackBottomSheet
import kotlinx.coroutines.flow.update
import wallet.components.LargePrimarySimpleButton
import wallet.components.rememberWalletIndicatorState
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.prompt.PromptMapper
import prompts.AspectRatio
import prompts.PromptCategory
import prompts.PromptParameters
import app.nav.primary.NavigationBar
import navigation.NavigationBarState
import navigation.NavigationTab
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry
import features.onboarding.CreatorStageMetadata
import pricing.GenerationCost
import image.generation.model.FeatureUsageInfo as ImageGenerationFeatureUsageInfo
import image.generation.model.ImageStyle2
import app.promptinput.PromptInputScreen
import app.promptinput.RememberPromptFeatures.rememberPromptFeatures
import app.promptinput.rememberPromptInputStateHolder
import app.ui.theme.OnboardingStage
import promptinput.FocusedEntryOverlay
import style.picker.ui.rememberStyleSelector
import app.onboarding.Onboarding
import wallet.model.WalletIndicatorEffect
import wallet.model.WalletIndicatorState

/**
 * Stateless variant: every value comes in as an argument and every user action leaves through a
 * callback, so it can be previewed or tested without a view model.
 */
@Composable
fun CreatorScreen(
    promptMapper: PromptMapper,
    uiState: CreatorViewModel.UiState,
    walletState: StateFlow<WalletIndicatorState>,
    styles: LazyPagingItems<ImageStyle2>,
    suggestionsState: app.suggestions.SuggestionsUiModel.UiState,
    navigationBarState: NavigationBarState,
    featureUsageInfo: StateFlow<ImageGenerationFeatureUsageInfo>,
    events: Flow<CreatorViewModel.UiEvent>,
    walletEvents: Flow<WalletIndicatorEffect>,
    onPromptChanged: (List<PromptEntry>) -> Unit,
    onRandomizeSuggestions: () -> Unit,
    onOnboardingStageStarted: (OnboardingStage) -> Unit,
    onOnboardingStageCompleted: (OnboardingStage, CreatorStageMetadata) -> Unit,
    onGenerateImage: (PromptParameters, List<ImageStyle2>) -> Unit,
    navigateToImageGeneration: (GenerationRequest) -> Unit,
    onDismissFeedbackDialog: () -> Unit,
    onDisableFeedbackDialog: () -> Unit,
    navigateToFeedback: () -> Unit,
    onSelectRatio: (AspectRatio) -> Unit,
    onSelectOutputCount: (Int) -> Unit,
    onSelectStyles: (List<ImageStyle2>) -> Unit,
    onAddSuggestion: (PromptEntry) -> Unit,
    saveFeatureUsageInfo: (ImageGenerationFeatureUsageInfo) -> Unit,
    navigateToTabItem: (NavigationTab, Boolean) -> Unit,
) {
    // Nothing is composed until preFilledParameters arrives, and that value then seeds the prompt
    // input as its initialInput.
    val params = uiState.preFilledParameters ?: return
    // Kept local rather than in uiState: a ShowGenericError event sets it, and only the dialog's
    // dismiss callback clears it.
    val showErrorDialog = remember { mutableStateOf(false) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val focusManager = LocalFocusManager.current
    val selectedStyles = uiState.selectedStyles
    // The selector reports picks through onSelectStyles, and the effect at the end of this
    // function pushes uiState.selectedStyles back into it.
    val styleSelectorState = rememberStyleSelector(styles, selectedStyles, onSelectStyles)
    val entries = suggestionsState.activeSuggestions
    // Aspect ratio and output count are switched on over the remembered feature set, so the holder
    // can call onSelectRatio and onSelectOutputCount below.
    val promptInputOptions = rememberPromptFeatures(true, showAdvancedButton = true).copy(showAspectRatio = true, showOutputCount = true)
    // Usage info written through saveFeatureUsageInfo comes back here through this flow, so the
    // holder always sees the latest stored value.
    val featureUsage by featureUsageInfo.collectAsStateWithLifecycle()
    val promptInputState = rememberPromptInputStateHolder(
        suggestions = entries,
        initialInput = params,
        // tabsMode = CategoryTabsMode.Default: the holder always shows the category tabs (features.showTabs)
        featureUsageInfo = featureUsage,
        stylePickerStateHolder = styleSelectorState,
        features = promptInputOptions,
        saveFeatureUsageInfo = saveFeatureUsageInfo,
        onImageRatioSelected = onSelectRatio,
        onOutputCountSelected = onSelectOutputCount,
    )
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val walletUiState = rememberWalletIndicatorState(walletState)
    val tooltips = LocalTooltipOnboardingsStateHolder.current
    // If the shared holder reports NoOnboarding, the tooltip series below is created disabled.
    val tooltipsEnabled = tooltips.onboardingState.value !is Onboarding.NoOnboarding
    // Onboarding tooltips, shown one after another over the prompt input
    val tooltipSeries = rememberWelviViaSeriesState(
        listOf(
            WelviViaSeriesStageFactory.createStage(
                OnboardingStage.HIGHLIGHTING_SUGGESTION_CHIPS,
                stringResource(R.string.tooltip_prompt_input_suggestions_title),
                stringResource(R.string.tooltip_prompt_input_suggestions_message),
            ),
            WelviViaSeriesStageFactory.createStage(
                OnboardingStage.HIGHLIGHTING_CATEGORIES,
                stringResource(R.string.tooltip_prompt_input_tabs_title),
                stringResource(R.string.tooltip_prompt_input_tabs_message),
            ),
        ),
        tooltipsEnabled,
        BackgroundColorSupplier(tooltips),
        { scope.launch { tooltips.onCreatorOnboardingCompleted() } },
    )
    // Dp offset handed to PromptInputState; it starts at zero until something writes a measured
    // value.
    val chipsOffset = remember { mutableStateOf(0.dp) }
    val scrollState = rememberScrollState()
    // Rebuilt only when one of the three holder keys changes, so the mapper, density and callbacks
    // captured here stay those of the composition that built it.
    val creatorState = remember(promptInputState, walletUiState, tooltipSeries) {
        PromptInputState(
            promptMapper,
            density,
            promptInputState,
            tooltips,
            tooltipSeries,
            walletUiState,
            chipsOffset,
            scrollState,
            onOnboardingStageStarted,
            onOnboardingStageCompleted,
            onAddSuggestion,
            onRandomizeSuggestions,
            onGenerateImage,
        )
    }
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives this box all the height left above the navigation bar, and the tooltip
        // is drawn within it.
        WelviViaBox(Modifier.fillMaxWidth().weight(1f)) {
            Column(Modifier.fillMaxSize()) {
                // The shared creator state and the wallet effect flow reach CreatorContent through
                // the top bar's content slot.
                TopBarWithIcon(
                    null,
                    {},
                    { CreatorContent(creatorState, walletEvents) },
                    {},
                )
                // The Box lets the generate button align to BottomCenter over the prompt input,
                // and the 16.dp bottom padding keeps it clear of the navigation bar.
                Box(Modifier.fillMaxWidth().weight(1f).padding(bottom = 16.dp)) {
                    // Focus is cleared before auto-fill so no field is still being edited when the
                    // current entries go to onPromptChanged.
                    PromptInputScreen(
                        promptInputStateHolder = promptInputState,
                        tooltipState = creatorState.onboardingStateHolder,
                        // maxEntries = 64: the prompt input takes no limit on its entries
                        state = creatorState.promptInputScrollState,
                        wrapper = { onAnchorMeasured -> withDismissOnTap(onAnchorMeasured) },
                        onClickAutoFill = {
                            focusManager.clearFocus()
                            onPromptChanged(promptInputState.entries)
                        },
                        onSelectWeight = ResolveSwitchChipYReference(creatorState),
                        onClickShareFeedback = navigateToFeedback,
                        onClickRandomizeSuggestions = OnClickRandomizeReference(creatorState),
                        onAddSuggestion = OnAddSuggestionReference(creatorState),
                    )
                    // The button is left out entirely while a tooltip shows, so generation cannot
                    // start during onboarding.
                    if (!tooltips.isVisible) {
                        val promptInput = creatorState.inputStateHolder
                        // The cost badge follows the output count, so with four outputs it shows
                        // GenerationCost(4). With no entries, any() returns false, so the button
                        // starts disabled.
                        LargePrimarySimpleButton(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(horizontal = 16.dp)
                                .composed { Modifier },
                            badge = GenerationCost(promptInput.imageOutputCount.intValue),
                            text = stringResource(R.string.generate),
                            // Enabled once any entry belongs to a required category
                            enabled = promptInput.entries.any { it.category in promptInput.requiredCategories },
                            onClick = OnClickCreateReference(creatorState),
                        )
                    }
                }
            }
            // The categories tooltip sits above the chips, shifted by their measured offset
            val placement = if (
                creatorState.onboardingStateHolder.currentStage()?.key == OnboardingStage.HIGHLIGHTING_CATEGORIES
            ) {
                // Worked example: with the chip state at 20.dp, yOffsetAboveAnchor is 8.dp - 20.dp
                // = -12.dp.
                TooltipAnchor.PreferAboveAnchor(yOffsetAboveAnchor = 8.dp - creatorState.switchCategoryChipYState.value)
            } else {
                TooltipAnchor.PreferAboveAnchor()
            }
            // Draws the tooltip for the current stage at the placement chosen above.
            ShowWelviVia(creatorState.onboardingStateHolder, placement)
        }
        NavigationBar(
            Modifier.drawWithContent {
                drawContent()
                drawRect(creatorState.onboardingStateHolder.overlayColor())
            },
            navigationBarState,
            // Tab clicks are ignored while a tooltip is showing
            if (tooltips.isVisible) { _, _ -> } else navigateToTabItem,
        )
        // Keyed on the holder, so it runs once for each holder instance and not on every
        // recomposition.
        LaunchedEffect(tooltips) {
            tooltips.onCreatorScreenLoaded()
        }
    }
    // Placed outside the column, so these overlays are not limited to the weighted area.
    FocusedEntryOverlay(promptInputState)
    LoadingOverlay(uiState.isShowingLoadingProgress)
    if (uiState.shouldRequestFeedback) {
        // Keyed on both callbacks, so the combined lambda is rebuilt only when one of them
        // changes. Dismissing first means the sheet closes before navigation.
        val onAccept = remember(onDismissFeedbackDialog, navigateToFeedback) {
            {
                onDismissFeedbackDialog()
                navigateToFeedback()
            }
        }
        FeedbackBottomSheet(onAccept, onDisableFeedbackDialog, onDismissFeedbackDialog)
    }
    if (showErrorDialog.value) {
        // Unkeyed remember is enough, since the lambda only touches the remembered showErrorDialog
        // state.
        val onDismiss = remember { { showErrorDialog.value = false } }
        ErrorDialog(onDismiss)
    }
    // Events are collected only while the lifecycle is at least STARTED. Event types other than
    // these two are ignored.
    LaunchedEffect(lifecycle) {
        events.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { event ->
            if (event is CreatorViewModel.UiEvent.ShowGenericError) {
                showErrorDialog.value = true
            } else if (event is CreatorViewModel.UiEvent.NavigateToImageGeneration) {
                navigateToImageGeneration(event.request)
            }
        }
    }
    LaunchedEffect(creatorState.inputStateHolder.inputFieldStateHolder.selectedCategory.value) {
        val category = creatorState.inputStateHolder.inputFieldStateHolder.selectedCategory.value
        if (category != PromptCategory.SUBJECT) {
            val categoryType = creatorState.promptMapper.toDomainCategory(category)
            if (categoryType != null) {
                creatorState.advanceOnboardingStage(
                    OnboardingStage.HIGHLIGHTING_CATEGORIES,
                    CreatorStageMetadata.HighlightingCategoriesStageMetadata(categoryType),
                )
            }
        }
    }
    // Keyed on the current stage, so each new stage is reported once as started.
    LaunchedEffect(creatorState.onboardingStateHolder.currentStage()) {
        val type = creatorState.onboardingStateHolder.currentStage()?.key
        if (type != null) {
            creatorState.onOnboardingStageStarted(type)
            if (type == OnboardingStage.HIGHLIGHTING_SUGGESTION_CHIPS) {
                // Int.MAX_VALUE asks for the far end of the prompt input's scroll, bringing the
                // suggestion chips into view before they are highlighted.
                creatorState.promptInputScrollState.animateScrollTo(Int.MAX_VALUE)
            }
        }
    }
    // selectedStyles is the same value as uiState.selectedStyles, so the selector is resynced
    // whenever the view model's selection changes.
    LaunchedEffect(styleSelectorState, selectedStyles) {
        styleSelectorState.updateSelection(uiState.selectedStyles)
    }
}

/**
 * Entry point used by navigation. It collects the view model's state and connects each callback of
 * the stateless overload to the view model.
 */
@Composable
fun CreatorScreen(
    viewModel: CreatorViewModel = hiltViewModel(),
    params: PromptParameters?,
    navigateToImageGeneration: (GenerationRequest) -> Unit,
    navigateToFeedback: () -> Unit,
    navigateToTabItem: (NavigationTab, Boolean) -> Unit,
) {
    // Each state flow is collected with lifecycle awareness, so collection pauses while the screen
    // is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val suggestionsState by viewModel.suggestions.uiState.collectAsStateWithLifecycle()
    // Paged styles are collected once here and handed down, so the style selector reads the same
    // LazyPagingItems.
    val styles = viewModel.styles.collectAsLazyPagingItems()
    val navigationBarState by viewModel.navigation.state.collectAsStateWithLifecycle()
    // Suspend view-model calls are launched in viewModelScope, so they outlive this composition.
    // Style picks and usage info are written straight into the view model's mutable flows.
    CreatorScreen(
        promptMapper = viewModel.promptMapper,
        uiState = uiState,
        walletState = viewModel.wallet.uiState,
        styles = styles,
        suggestionsState = suggestionsState,
        navigationBarState = navigationBarState,
        featureUsageInfo = viewModel.generationState,
        events = viewModel.refreshRequests,
        walletEvents = viewModel.wallet.events,
        onPromptChanged = { currentPrompt -> viewModel.viewModelScope.launch { viewModel.onAutoFillPrompt(currentPrompt) } },
        onRandomizeSuggestions = { viewModel.viewModelScope.launch { viewModel.onRandomizeSuggestions() } },
        // OnboardingTracker logs a creator stage when it is completed; nothing is logged when one starts
        onOnboardingStageStarted = {},
        onOnboardingStageCompleted = viewModel::onOnboardingStageCompleted,
        onGenerateImage = { parameters, styles -> viewModel.viewModelScope.launch { viewModel.onGenerateImage(parameters, styles) } },
        navigateToImageGeneration = navigateToImageGeneration,
        onDismissFeedbackDialog = { viewModel.viewModelScope.launch { viewModel.onCloseFeedback(false) } },
        onDisableFeedbackDialog = { viewModel.viewModelScope.launch { viewModel.onCloseFeedback(true) } },
        navigateToFeedback = navigateToFeedback,
        onSelectRatio = viewModel::onSelectRatio,
        onSelectOutputCount = viewModel::onSelectOutputCount,
        onSelectStyles = { styles -> viewModel.uiState.update { it.copy(selectedStyles = styles) } },
        onAddSuggestion = viewModel.suggestions::activate,
        saveFeatureUsageInfo = { info -> viewModel.generationState.value = info },
        navigateToTabItem = navigateToTabItem,
    )
    // Both coroutines start together in the effect's scope with no order between them, and both
    // are cancelled when params change or the screen leaves composition.
    LaunchedEffect(params) {
        launch { InitWithParametersCoroutine(viewModel, params)() }
        launch { InitWithCoroutine(viewModel)() }
    }
}
