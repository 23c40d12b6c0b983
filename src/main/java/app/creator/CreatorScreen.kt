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
import welvivia.WelviViaLayout
import welvivia.LocalTooltipController
import welvivia.TooltipOverlay
import welvivia.TooltipPlacement
import features.onboarding.TooltipStage
import welvivia.rememberTooltipSeries
import categorytabs.CategoryTabsMode
import components.CreatorTopBar
import components.ErrorDialog
import components.HintBanner
import feedback.FeedbackDialog
import generation.CreditsIndicator
import generation.GenerateButton
import generation.rememberWalletUiState
import imagegeneration.ImageGenerationDestination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.prompt.PromptMapper
import models.ImageRatio
import prompts.PromptCategory
import prompts.PromptParameters
import app.nav.primary.PrimaryNavigationBar
import navigation.NavigationBarState
import navigation.NavigationTab
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry
import onboarding.OnboardingStageCompletionMetadata
import pricing.GenerationCost
import image.generation.model.FeatureUsageInfo as ImageGenerationFeatureUsageInfo
import prompt.Style
import app.promptinput.PromptInput
import promptinput.rememberPromptInputOptions
import promptinput.rememberPromptInputState
import promptonboarding.PromptInputOnboardingTooltipType
import promptsync.PromptInputEffects
import styleselector.rememberStyleSelectorState
import tooltipstatus.TooltipStatus
import wallet.WalletEvent
import wallet.WalletState

/**
 * Stateless creator screen. It holds prompt input, generate button, onboarding tooltips, dialogs
 * and the bottom navigation bar, and all data and actions come in as parameters.
 */
@Composable
fun CreatorScreen(
    promptMapper: PromptMapper,
    uiState: CreatorViewModel.UiState,
    walletState: StateFlow<WalletState>,
    styles: LazyPagingItems<Style>,
    suggestionsState: suggestions.SuggestionsController.State,
    navigationBarState: NavigationBarState,
    featureUsageInfo: StateFlow<ImageGenerationFeatureUsageInfo>,
    events: Flow<CreatorViewModel.Event>,
    walletEvents: Flow<WalletEvent>,
    onPromptChanged: (List<PromptEntry>) -> Unit,
    onRandomizeSuggestions: () -> Unit,
    onOnboardingStageStarted: (PromptInputOnboardingTooltipType) -> Unit,
    onOnboardingStageCompleted: (PromptInputOnboardingTooltipType, OnboardingStageCompletionMetadata) -> Unit,
    onGenerateImage: (PromptParameters, List<Style>) -> Unit,
    navigateToImageGeneration: (ImageGenerationDestination.Args) -> Unit,
    onDismissFeedbackDialog: () -> Unit,
    onDisableFeedbackDialog: () -> Unit,
    navigateToFeedback: () -> Unit,
    onSelectRatio: (ImageRatio) -> Unit,
    onSelectOutputCount: (Int) -> Unit,
    onSelectStyles: (List<Style>) -> Unit,
    onAddSuggestion: (PromptEntry) -> Unit,
    saveFeatureUsageInfo: (ImageGenerationFeatureUsageInfo) -> Unit,
    navigateToTabItem: (NavigationTab, Boolean) -> Unit,
) {
    // Nothing is drawn and no effect below starts until the view model supplies params; the
    // wrapper's init effect still runs, because it lives outside this function.
    val params = uiState.params ?: return
    val showErrorDialog = remember { mutableStateOf(false) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val focusManager = LocalFocusManager.current
    val selectedStyles = uiState.selectedStyles
    val styleSelectorState = rememberStyleSelectorState(styles, selectedStyles, onSelectStyles)
    val entries = suggestionsState.entries
    val promptInputOptions = rememberPromptInputOptions(true)
    val featureUsage by featureUsageInfo.collectAsStateWithLifecycle()
    val promptInputState = rememberPromptInputState(
        entries = entries,
        params = params,
        tabsMode = CategoryTabsMode.Default,
        featureUsageInfo = featureUsage,
        styleSelectorState = styleSelectorState,
        options = promptInputOptions,
        saveFeatureUsageInfo = saveFeatureUsageInfo,
        onSelectRatio = onSelectRatio,
        onSelectOutputCount = onSelectOutputCount,
    )
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val walletUiState = rememberWalletUiState(walletState)
    val tooltips = LocalTooltipController.current
    val tooltipsEnabled = tooltips.status.value is TooltipStatus.Enabled
    // Onboarding tooltips, shown one after another over the prompt input
    val tooltipSeries = rememberTooltipSeries(
        listOf(
            TooltipStage.rememberStage(
                PromptInputOnboardingTooltipType.HIGHLIGHTING_SUGGESTION_CHIPS,
                stringResource(R.string.tooltip_prompt_input_suggestions_title),
                stringResource(R.string.tooltip_prompt_input_suggestions_message),
            ),
            TooltipStage.rememberStage(
                PromptInputOnboardingTooltipType.HIGHLIGHTING_CATEGORIES,
                stringResource(R.string.tooltip_prompt_input_tabs_title),
                stringResource(R.string.tooltip_prompt_input_tabs_message),
            ),
        ),
        tooltipsEnabled,
        { tooltips.show() },
        { scope.launch { tooltips.dismiss() } },
    )
    // Shared with creatorState so that the tooltip placement below reads the same offset that the
    // chips report.
    val chipsOffset = remember { mutableStateOf(0.dp) }
    val scrollState = rememberScrollState()
    // Rebuilt only when promptInputState, walletUiState or tooltipSeries change. The callbacks,
    // promptMapper and density passed here stay as they were when it was built, even if later
    // compositions pass new ones.
    val creatorState = remember(promptInputState, walletUiState, tooltipSeries) {
        CreatorScreenState(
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
        // Weight keeps the navigation bar at its own height below the tooltip layout.
        WelviViaLayout(Modifier.fillMaxWidth().weight(1f)) {
            Column(Modifier.fillMaxSize()) {
                CreatorTopBar(
                    null,
                    {},
                    { CreditsIndicator(creatorState.walletUiState, walletEvents) },
                    {},
                )
                Box(Modifier.fillMaxWidth().weight(1f).padding(bottom = 16.dp)) {
                    PromptInput(
                        state = promptInputState,
                        tooltipSeries = creatorState.tooltipSeries,
                        maxEntries = 64,
                        scrollState = creatorState.scrollState,
                        anchorModifier = { type -> anchor(type) },
                        onDone = {
                            focusManager.clearFocus()
                            onPromptChanged(promptInputState.entries)
                        },
                        onChipsPositioned = creatorState::onChipsPositioned,
                        onFeedbackClick = navigateToFeedback,
                        onRandomize = creatorState::onRandomizeSuggestionsClick,
                        onSuggestionClick = creatorState::onSuggestionClick,
                    )
                    // The generate button is removed entirely while a tooltip is showing, so it
                    // cannot be tapped over the overlay.
                    if (!creatorState.tooltips.isShowing.value) {
                        val promptInput = creatorState.promptInput
                        GenerateButton(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(horizontal = 16.dp)
                                .composed { Modifier },
                            cost = GenerationCost(promptInput.settings.outputCount),
                            text = stringResource(R.string.generate),
                            // Enabled once any entry belongs to a required category
                            enabled = promptInput.entries.any { it.category in promptInput.requiredCategories },
                            onClick = creatorState::onGenerateClick,
                        )
                    }
                }
            }
            // The categories tooltip sits above the chips, shifted by their measured offset
            val placement = if (
                creatorState.tooltipSeries.currentStage?.type == PromptInputOnboardingTooltipType.HIGHLIGHTING_CATEGORIES
            ) {
                // Starts at 8.dp while chipsOffset is still 0.dp. A measured offset of 40.dp gives
                // 8 - 40 = -32.dp.
                TooltipPlacement.Default(verticalOffset = 8.dp - creatorState.chipsOffset.value)
            } else {
                TooltipPlacement.Default()
            }
            TooltipOverlay(creatorState.tooltipSeries, placement)
        }
        PrimaryNavigationBar(
            Modifier.drawWithContent {
                // The scrim is drawn after the bar's content, so the bar dims together with the
                // tooltip overlay.
                drawContent()
                drawRect(creatorState.tooltipSeries.scrimColor())
            },
            navigationBarState,
            // Tab clicks are ignored while a tooltip is showing
            if (creatorState.tooltips.isShowing.value) { _, _ -> } else navigateToTabItem,
        )
        // Observation restarts only if the controller instance changes.
        LaunchedEffect(creatorState.tooltips) {
            creatorState.tooltips.observe()
        }
    }
    PromptInputEffects(promptInputState)
    HintBanner(uiState.hint)
    if (uiState.showFeedbackDialog) {
        // Remembered so the dialog gets the same lambda across recompositions. Dismissing comes
        // before navigating, so the dialog is already closed when feedback opens.
        val onAccept = remember(onDismissFeedbackDialog, navigateToFeedback) {
            {
                onDismissFeedbackDialog()
                navigateToFeedback()
            }
        }
        FeedbackDialog(onAccept, onDisableFeedbackDialog, onDismissFeedbackDialog)
    }
    if (showErrorDialog.value) {
        // No keys are needed because showErrorDialog is itself remembered for the life of this
        // composition.
        val onDismiss = remember { { showErrorDialog.value = false } }
        ErrorDialog(onDismiss)
    }
    // Keyed only on lifecycle, so passing a different events flow does not restart collection.
    // Events are collected only while the lifecycle is at least STARTED, so navigation and the
    // error dialog are not triggered in the background.
    LaunchedEffect(lifecycle) {
        events.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { event ->
            if (event is CreatorViewModel.Event.ShowErrorDialog) {
                showErrorDialog.value = true
            } else if (event is CreatorViewModel.Event.NavigateToImageGeneration) {
                navigateToImageGeneration(event.args)
            }
        }
    }
    // Also runs on first composition, so a starting selection other than SUBJECT completes the
    // categories stage at once. SUBJECT, and any category the mapper maps to null, never completes
    // it.
    LaunchedEffect(creatorState.promptInput.categories.selected.value) {
        val category = creatorState.promptInput.categories.selected.value
        if (category != PromptCategory.SUBJECT) {
            val categoryType = creatorState.promptMapper.toCategoryType(category)
            if (categoryType != null) {
                creatorState.completeOnboardingStage(
                    PromptInputOnboardingTooltipType.HIGHLIGHTING_CATEGORIES,
                    OnboardingStageCompletionMetadata.CategorySelected(categoryType),
                )
            }
        }
    }
    // Runs whenever the current stage changes. The scroll target is far past the end and is held
    // to the maximum scroll, so for the suggestion chips stage the column scrolls to its bottom.
    LaunchedEffect(creatorState.tooltipSeries.currentStage) {
        val type = creatorState.tooltipSeries.currentStage?.type
        if (type != null) {
            creatorState.onOnboardingStageStarted(type)
            if (type == PromptInputOnboardingTooltipType.HIGHLIGHTING_SUGGESTION_CHIPS) {
                creatorState.scrollState.animateScrollTo(Int.MAX_VALUE)
            }
        }
    }
    // Re-pushes the view model's selection into the selector whenever that list or the selector
    // state changes. This keeps the two in line after the selector reports a change through
    // onSelectStyles.
    LaunchedEffect(styleSelectorState, selectedStyles) {
        styleSelectorState.select(uiState.selectedStyles)
    }
}

/**
 * Entry point that collects the view model's state flows and binds its handlers. Closing the
 * feedback dialog passes false on dismiss and true on disable.
 */
@Composable
fun CreatorScreen(
    viewModel: CreatorViewModel = hiltViewModel(),
    params: PromptParameters?,
    navigateToImageGeneration: (ImageGenerationDestination.Args) -> Unit,
    navigateToFeedback: () -> Unit,
    navigateToTabItem: (NavigationTab, Boolean) -> Unit,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val suggestionsState by viewModel.suggestions.state.collectAsStateWithLifecycle()
    val styles = viewModel.styles.collectAsLazyPagingItems()
    val navigationBarState by viewModel.navigationBar.state.collectAsStateWithLifecycle()
    CreatorScreen(
        promptMapper = viewModel.promptMapper,
        uiState = uiState,
        walletState = viewModel.wallet.state,
        styles = styles,
        suggestionsState = suggestionsState,
        navigationBarState = navigationBarState,
        featureUsageInfo = viewModel.featureUsageInfo,
        events = viewModel.events,
        walletEvents = viewModel.wallet.events,
        onPromptChanged = { currentPrompt -> viewModel.onPromptChanged(currentPrompt) },
        onRandomizeSuggestions = viewModel::onRandomizeSuggestions,
        onOnboardingStageStarted = viewModel::onOnboardingStageStarted,
        onOnboardingStageCompleted = viewModel::onOnboardingStageCompleted,
        onGenerateImage = viewModel::onGenerateImage,
        navigateToImageGeneration = navigateToImageGeneration,
        onDismissFeedbackDialog = { viewModel.onCloseFeedbackDialog(false) },
        onDisableFeedbackDialog = { viewModel.onCloseFeedbackDialog(true) },
        navigateToFeedback = navigateToFeedback,
        onSelectRatio = viewModel::onSelectRatio,
        onSelectOutputCount = viewModel::onSelectOutputCount,
        onSelectStyles = viewModel::onSelectStyles,
        onAddSuggestion = viewModel::onAddSuggestion,
        saveFeatureUsageInfo = viewModel::saveFeatureUsageInfo,
        navigateToTabItem = navigateToTabItem,
    )
    // Init runs on first composition and again only when params changes to an unequal value.
    LaunchedEffect(params) {
        viewModel.init(params)
    }
}
