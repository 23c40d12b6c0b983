package app.promptinput

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.SecondaryButton
import components.SelectableChip
import components.Tab
import components.TabBar
import dialogs.ConfirmDialog
import image.generation.model.FeatureUsageInfo
import domain.StyleItem
import model.PromptHint
import model.TabType
import models.ImageRatio
import models.PromptChipCategory
import models.PromptInputData
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry
import onboarding.OnboardingTooltipAnchor
import onboarding.OnboardingTooltipAnchorSaver
import prompt.ImageRatioPicker
import prompt.OutputCountPicker
import prompt.OutputSettingsRow
import prompt.PromptEditorState
import prompt.PromptEntriesEditor
import prompt.PromptSuggestions
import style.picker.ui.StylePickerGrid
import style.StylePickerState
import style.rememberStylePickerState
import theme.LocalAppColors
import theme.LocalAppTypography
import tooltip.TooltipSeriesState
import tooltip.rememberTooltipSeriesState
import widgets.ScrollbarColors
import widgets.VerticalScrollbar
import widgets.rememberMutableStateListOf
import java.util.UUID

/**
 * Header of the prompt input controls.
 */
@Composable
fun ControlsBar(
    promptInputStateHolder: PromptInputStateHolder
) {

    with(promptInputStateHolder) {

        OutputSettingsRow(
            availableFeatures = features,
            imageRatio = imageRatioState.value,
            outputCount = imageOutputCount.intValue,
            onOpenImageRatioPicker = this::onOpenImageRatioPicker,
            onOpenOutputCountPicker = this::onOpenOutputCountPicker
        )
    }
}

/**
 * Here we edit the prompt entries.
 */
@Composable
fun PromptInputScreen(
    modifier: Modifier = Modifier,
    promptInputStateHolder: PromptInputStateHolder,
    tooltipState: TooltipSeriesState<OnboardingTooltipAnchor> = rememberTooltipSeriesState(
        emptyList(), false, OnboardingTooltipAnchorSaver, null
    ),
    bottomSpacing: Dp = 24.dp,
    state: ScrollState = rememberScrollState(),
    wrapper: Modifier.(() -> Unit) -> Modifier = {
        if (tooltipState.currentAnchor != null) {
            // The default wrapper throws as soon as a tooltip anchor is current, so any caller
            // that runs onboarding tooltips must pass its own wrapper.
            throw NotImplementedError("onboardingTooltipAnchor must be provided for onboarding")
        }
        this
    },
    onClickAutoFill: () -> Unit,
    onClickRandomizeSuggestions: () -> Unit,
    onClickShareFeedback: () -> Unit,
    content: @Composable ColumnScope.() -> Unit = { },
    onSelectWeight: (Float) -> Unit = { },
    onAddSuggestion: (PromptEntry) -> Unit
) {
    Column(
        modifier = modifier
    ) {
        // Plain remember, so an open confirmation dialog does not survive recreation of the
        // activity.
        val showConfirmation = remember { mutableStateOf(false) }
        val tabsStateHolder = promptInputStateHolder.tabsStateHolder
        if (tabsStateHolder.areTabsVisibleState.value) {
            TabBar {
                promptInputStateHolder.tabsStateHolder.tabs.value.forEach { tab ->
                    Tab(
                        selected = promptInputStateHolder.tabsStateHolder.selectedTabTypeState.value == tab.type,
                        text = stringResource(tab.text),
                        onClick = {
                            promptInputStateHolder.tabsStateHolder.selectedTabTypeState.value = tab.type
                        }
                    )
                }
            }
        }

        val features = promptInputStateHolder.features

        // Selected Tab Content
        when (tabsStateHolder.selectedTabTypeState.value) {
            TabType.PROMPT -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(state)
                        .padding(horizontal = 16.dp)
                        .padding(top = 12.dp)
                ) {
                    val focusManager = LocalFocusManager.current
                    PromptEditor(
                        promptInputStateHolder = promptInputStateHolder,
                        onClickClear = {
                            focusManager.clearFocus()
                            showConfirmation.value = true
                        },
                        onClickAutoFill = onClickAutoFill
                    )
                    // The whole suggestions block, including the randomize control, is hidden when
                    // there are no suggestions.
                    if (promptInputStateHolder.suggestions.isNotEmpty()) {
                        PromptSuggestions(
                            Modifier.padding(top = 20.dp),
                            promptInputStateHolder.promptEditorState.selectedCategory.value,
                            features.categories,
                            promptInputStateHolder.suggestions,
                            features.randomizeEnabled,
                            tooltipState,
                            wrapper,
                            {
                                val tracker = promptInputStateHolder.featureUsageTracker
                                // copy() keeps every other usage flag. The new info is stored on
                                // the tracker before it is saved.
                                tracker.info = tracker.info.copy(randomizeSuggestionsUsed = true)
                                tracker.saveFeatureUsageInfo(tracker.info)
                                onClickRandomizeSuggestions()
                            },
                            onSelectWeight,
                            { entry ->
                                // The added entry gets its own id so it is independent from the suggestion
                                val newEntry = entry.copy(id = UUID.randomUUID().toString())
                                // The holder receives the copy with the fresh id, while
                                // onAddSuggestion gets the original suggestion with its own id
                                // unchanged.
                                promptInputStateHolder.addEntry(newEntry, null)
                                onAddSuggestion(entry)
                            },
                            promptInputStateHolder::setSelectedCategory
                        )
                    }
                    content()

                    // Add extra buffer space at the bottom
                    if (bottomSpacing != 0.dp) {
                        // A bottomSpacing of zero adds no spacer at all.
                        Spacer(
                            modifier = Modifier.height(bottomSpacing)
                        )
                    }
                }
            }
            TabType.STYLE -> {
                // This tab does not use the shared scroll state, so its scroll position is
                // independent of the other tabs.
                StylePickerGrid(
                    Modifier.padding(horizontal = 16.dp),
                    promptInputStateHolder.stylePickerStateHolder,
                    PaddingValues(top = 12.dp, bottom = 8.dp)
                )
            }
            TabType.NEGATIVE -> {
                // This tab shares the scroll state `state` with the prompt tab, so switching tabs
                // keeps the scroll position.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(state)
                        .padding(horizontal = 16.dp)
                        .padding(top = 12.dp),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(
                        modifier = Modifier.padding(bottom = bottomSpacing)
                    ) {
                        // The title shows only when at least one of these features is enabled.
                        if (features.imageRatioEnabled || features.outputCountEnabled || features.shareFeedbackEnabled) {
                            Text(
                                text = stringResource(R.string.prompt_input_title_negative_prompt),
                                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                                color = LocalAppColors.current.onSurface,
                                style = LocalAppTypography.current.titleSmall
                            )
                        }

                        val focusManager = LocalFocusManager.current
                        PromptEditor(
                            promptInputStateHolder = promptInputStateHolder,
                            onClickClear = {
                                focusManager.clearFocus()
                                showConfirmation.value = true
                            },
                            onClickAutoFill = onClickAutoFill
                        )
                        // The output settings row appears only in this tab.
                        ControlsBar(promptInputStateHolder)
                        if (features.shareFeedbackEnabled) {
                            SecondaryButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 12.dp),
                                text = stringResource(R.string.feedback_button_share),
                                onClick = onClickShareFeedback
                            )
                        }
                    }
                }
            }
            else -> { }
        }

        // The pickers are composed whatever tab is selected, and the visibility state decides
        // whether they show.
        ImageRatioPicker(
            promptInputStateHolder.imageRatioPickerVisible.value,
            promptInputStateHolder.imageRatioState.value,
            promptInputStateHolder::onSelectImageRatio,
            promptInputStateHolder::onDismissImageRatioPicker
        )
        OutputCountPicker(
            promptInputStateHolder.imageOutputCountPickerVisible.value,
            promptInputStateHolder.imageOutputCount.intValue,
            promptInputStateHolder::onSelectOutputCount,
            promptInputStateHolder::onDismissOutputCountPicker
        )

        // Clear entries confirmation
        if (showConfirmation.value) {
            ConfirmDialog(
                title = stringResource(R.string.clear_everything_confirmation_title),
                message = stringResource(R.string.clear_prompt_confirmation_message),
                confirm = stringResource(R.string.yes_clear),
                cancel = stringResource(R.string.cancel),
                onDismiss = {
                    showConfirmation.value = false
                },
                onConfirm = {
                    showConfirmation.value = false
                    val holder = promptInputStateHolder
                    val entriesState = holder.entriesState
                    // Only the entries of the selected category are cleared
                    entriesState.value = entriesState.value - holder.entriesOfSelectedCategory(entriesState.value)
                    val tracker = holder.featureUsageTracker
                    if (holder.promptEditorState.selectedCategory.value != PromptChipCategory.NEGATIVE) {
                        // This runs after the selected category's entries were removed above.
                        // Clearing a non-negative category resets both auto-fill and randomize
                        // flags.
                        val hasEntries = holder.hasEntries(false)
                        tracker.info = tracker.info.copy(
                            autoFillUsed = false,
                            randomizeSuggestionsUsed = false,
                            hasPromptEntries = hasEntries
                        )
                        tracker.saveFeatureUsageInfo(tracker.info)
                    } else {
                        // Clearing the negative category resets only the negative auto-fill flag
                        // and leaves the others as they were.
                        val hasEntries = holder.hasEntries(true)
                        tracker.info = tracker.info.copy(
                            negativeAutoFillUsed = false,
                            hasPromptEntries = hasEntries
                        )
                        tracker.saveFeatureUsageInfo(tracker.info)
                    }
                },
            )
        }
    }
}

/**
 * Editor of the prompt entries with a vertical scrollbar on its end.
 */
@Composable
fun PromptEditor(
    modifier: Modifier = Modifier,
    promptInputStateHolder: PromptInputStateHolder,
    onClickClear: () -> Unit,
    onClickAutoFill: () -> Unit
) {
    val cornerRadius = 16.dp
    // Height of the editor's bottom bar, keeps the scrollbar above it
    var bottomBarHeight by remember { mutableStateOf(0.dp) }
    // The editor has a fixed height of 243dp and is clipped to the rounded shape, so its content
    // scrolls inside that box.
    Box(
        modifier = modifier
            .height(243.dp)
            .clip(RoundedCornerShape(cornerRadius))
    ) {
        val scrollState = rememberScrollState()
        val features = promptInputStateHolder.features
        val showMissingCategoriesHint = if (features.categoryHintEnabled) {
            // The hint shows only when some required category has no entry and the negative
            // category is not selected. With no entries at all it shows if any category is
            // required. With no required categories it never shows.
            !promptInputStateHolder.entries.map { it.category }.toSet()
                .containsAll(promptInputStateHolder.requiredCategories) &&
                promptInputStateHolder.promptEditorState.selectedCategory.value != PromptChipCategory.NEGATIVE
        } else {
            false
        }
        PromptEntriesEditor(
            modifier.fillMaxHeight(),
            promptInputStateHolder::addEntry,
            promptInputStateHolder::updateEntryText,
            promptInputStateHolder::removeEntry,
            onClickClear,
            promptInputStateHolder.entriesOfSelectedCategory(promptInputStateHolder.entries).isNotEmpty(),
            {
                val tracker = promptInputStateHolder.featureUsageTracker
                // Marks auto-fill as used before the caller's handler runs, keeping the other
                // flags through copy().
                tracker.info = tracker.info.copy(autoFillUsed = true)
                tracker.saveFeatureUsageInfo(tracker.info)
                onClickAutoFill()
            },
            showMissingCategoriesHint,
            features.categories,
            promptInputStateHolder.promptEditorState,
            scrollState,
            features.autoFillEnabled,
            { size -> bottomBarHeight = size.height }
        )
        // The top padding equals the corner radius, so the thumb stays clear of the rounded clip.
        // The bottom padding is the measured bottom bar height, which is 0 until the editor
        // reports its size.
        VerticalScrollbar(
            Modifier
                .align(Alignment.TopEnd)
                .width(4.dp)
                .padding(top = cornerRadius, bottom = bottomBarHeight)
                .fillMaxHeight(),
            scrollState,
            ScrollbarColors(Color.Transparent, LocalAppColors.current.onSurface.copy(alpha = 0.6f))
        )
    }
}

/**
 * Row of chips to pick a prompt weight from -3 to +3.
 */
@Composable
fun PromptWeightSelector(
    modifier: Modifier = Modifier,
    weight: Int,
    setWeight: (Int) -> Unit
) {
    // Clicking a chip only calls setWeight and never writes this state. The highlighted chip moves
    // only when the caller passes a new weight, which re-keys this remember.
    val selectedWeight = remember(weight) { mutableIntStateOf(weight) }
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(R.string.creator_title_prompt_weight),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            color = LocalAppColors.current.onSurface,
            style = LocalAppTypography.current.titleSmall
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Seven chips, from -3 to 3 inclusive.
            for (value in -3..3) {
                // Positive weights get an explicit sign, for example 2 gives "+2". Zero and
                // negative values print as they are, "0" and "-3".
                val label = if (value > 0) "+$value" else value.toString()
                SelectableChip(
                    text = label,
                    selected = selectedWeight.intValue == value,
                    onClick = { setWeight(value) }
                )
            }
        }
    }
}

/**
 * Creates and remembers the state holder of the prompt input.
 */
@Composable
fun rememberPromptInputStateHolder(
    suggestions: List<PromptEntry>,
    initialInput: PromptInputData,
    entriesState: MutableState<List<PromptEntry>> = rememberSaveable(initialInput.entries) {
        mutableStateOf(initialInput.entries)
    },
    hint: PromptHint = PromptHint.Text(
        stringArrayResource(R.array.prompt_input_hint_with_suggestions).joinToString(" ")
    ),
    featureUsageInfo: FeatureUsageInfo,
    stylePickerStateHolder: StylePickerState = rememberStylePickerState(
        rememberMutableStateListOf<StyleItem>(), emptyList(), { }
    ),
    features: PromptInputFeatures = rememberPromptInputFeatures(),
    saveFeatureUsageInfo: (FeatureUsageInfo) -> Unit,
    onImageRatioSelected: (ImageRatio) -> Unit = { },
    onOutputCountSelected: (Int) -> Unit = { }
): PromptInputStateHolder {
    val areTabsVisibleState = remember { mutableStateOf(true) }
    // The selected tab is saveable and survives recreation. Tab visibility above is not saveable
    // and starts visible again.
    val selectedTabTypeState = rememberSaveable { mutableStateOf(TabType.PROMPT) }
    val tabsStateHolder = remember { TabsStateHolder(areTabsVisibleState, selectedTabTypeState) }
    val initialCategory = PromptChipCategory.SUBJECT

    // The ratio and count reset to the values in initialInput whenever those values change,
    // dropping any local selection.
    val imageRatioState = remember(initialInput.imageRatio) { mutableStateOf(initialInput.imageRatio) }
    val imageOutputCount = remember(initialInput.outputCount) { mutableIntStateOf(initialInput.outputCount) }

    val promptEntries = entriesState.value
    val coroutineScope = rememberCoroutineScope()
    // Starts at SUBJECT and is kept across recreation, independent of the editor state rebuilt
    // below.
    val selectedCategory = rememberSaveable(initialCategory) { mutableStateOf(initialCategory) }
    val focusedEntryId = remember { mutableStateOf<String?>(null) }
    // Every edit that replaces the entries list, and every new hint, builds a new
    // PromptEditorState, which in turn rebuilds the holder below. The selected category and
    // focused entry id are created outside this block, so they survive that rebuild.
    val promptEditorState = remember(promptEntries, hint) {
        PromptEditorState(coroutineScope, promptEntries, hint, selectedCategory, focusedEntryId)
    }

    // A new featureUsageInfo from the caller replaces this state, and the tracker is rebuilt
    // because it is keyed on the state.
    val featureUsageInfoState = remember(featureUsageInfo) { mutableStateOf(featureUsageInfo) }
    val featureUsageTracker = remember(featureUsageInfoState) {
        FeatureUsageTracker(featureUsageInfoState, saveFeatureUsageInfo)
    }

    val imageRatioPickerVisible = remember { mutableStateOf(false) }
    val imageOutputCountPickerVisible = remember { mutableStateOf(false) }

    // The holder is rebuilt only when one of these keys changes, so it is replaced whenever the
    // editor state above is replaced.
    return remember(
        suggestions,
        initialInput,
        entriesState,
        promptEditorState,
        featureUsageTracker,
        tabsStateHolder,
        features
    ) {
        PromptInputStateHolder(
            promptEditorState,
            entriesState,
            tabsStateHolder,
            featureUsageTracker,
            stylePickerStateHolder,
            features,
            imageRatioState,
            imageOutputCount,
            imageRatioPickerVisible,
            imageOutputCountPickerVisible,
            suggestions,
            onImageRatioSelected,
            onOutputCountSelected
        )
    }
}
