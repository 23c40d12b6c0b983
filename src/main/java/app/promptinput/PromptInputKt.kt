/*
 * Composables for the prompt input UI: a tabbed screen where the user edits prompt entries, picks
 * a style, and sets the aspect ratio and output count, all driven by one PromptInputStateHolder.
 * rememberPromptInputStateHolder builds that holder from remembered Compose state.
 * PromptInputScreen reads the holder's tab state to choose what to show, and embeds PromptEditor
 * and ControlsBar. User actions such as auto-fill, refreshing suggestions and clearing entries
 * update the shared feature-usage info through setInfo and then persist it with
 * saveInfo(getInfo()), so the saved value is always the one just set. The picker sheets'
 * visibility lives in holder flags that ControlsBar's callbacks drive and PromptInputScreen reads.
 */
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
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.hint.model.HintState
import app.theme.WishCraftTheme
import app.ui.components.SelectionFilterChip
import app.ui.components.Tab
import app.ui.components.TabBar
import app.ui.components.secondaryLargeTextButton
import app.ui.compose.ScrollbarColors
import app.ui.demo.ConfirmDialog
import app.ui.theme.DefaultColorProvider
import app.ui.theme.HighlightTarget
import image.generation.model.FeatureUsageInfo
import image.generation.model.ImageStyle2
import kotlinx.coroutines.flow.flowOf
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry
import promptinput.FocusState2
import promptinput.OutputSettingsRow
import promptinput.PromptInputScopeState
import promptinput.Suggestions
import promptinput.ValuePickerSheet
import promptinput.promptInput
import promptinput.showValueSheet
import prompts.AspectRatio
import prompts.PromptCategory
import prompts.PromptParameters
import prompts.TabType
import style.picker.ui.StylePickerGrid
import style.picker.ui.StyleSelectorState
import style.picker.ui.rememberStyleSelector
import welvivia.WelviViaSeriesState
import welvivia.rememberWelviViaSeriesState
import java.util.UUID

/**
 * Header of the prompt input controls.
 */
@Composable
internal fun ControlsBar(
    promptInputStateHolder: PromptInputStateHolder
) {

    // The picker callbacks are bound references to the holder. Opening a picker therefore goes
    // through the holder's visibility state, which PromptInputScreen reads to show the matching
    // sheet.
    with(promptInputStateHolder) {

        OutputSettingsRow(
            features = features,
            currentRatio = imageRatio.value,
            currentImageCount = imageOutputCount.intValue,
            onClickRatio = this::onOpenImageRatioPicker,
            onClickOutputCount = this::onOpenOutputCountPicker
        )
    }
}

/**
 * Here we edit the prompt entries.
 */
@Composable
internal fun PromptInputScreen(
    modifier: Modifier = Modifier,
    promptInputStateHolder: PromptInputStateHolder,
    tooltipState: WelviViaSeriesState<HighlightTarget> = rememberWelviViaSeriesState(
        emptyList(), false, DefaultColorProvider
    ),
    bottomSpacing: Dp = 24.dp,
    state: ScrollState = rememberScrollState(),
    wrapper: Modifier.(() -> Unit) -> Modifier = {
        if (tooltipState.currentStage() != null) {
            // The default wrapper returns the modifier unchanged only while the tooltip series has
            // no current stage. With an active stage it throws, so any caller that runs onboarding
            // tooltips must pass its own wrapper.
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
        // A plain remember rather than rememberSaveable, so an open confirmation dialog is not
        // restored after the activity is recreated. Both PromptEditor instances set this flag from
        // their clear action.
        val showConfirmation = remember { mutableStateOf(false) }
        val tabsStateHolder = promptInputStateHolder.tabsStateHolder
        // Hiding the tab bar does not change the selected tab; the content for the current
        // selectedTabTypeState is still shown below.
        if (tabsStateHolder.areTabsVisibleState.value) {
            TabBar {
                // A tab counts as selected when its type equals the holder's selected tab type, so
                // two tabs with the same type would both show as selected.
                promptInputStateHolder.tabsStateHolder.tabs.value.forEach { tab ->
                    Tab(
                        selected = promptInputStateHolder.tabsStateHolder.selectedTabTypeState.value == tab.type,
                        text = stringResource(tab.text),
                        onClick = SelectTabLambda(tab, promptInputStateHolder)
                    )
                }
            }
        }

        val features = promptInputStateHolder.features

        // Selected Tab Content
        when (tabsStateHolder.selectedTabTypeState.value) {
            // The prompt and advanced tabs both use the same ScrollState passed in as state, so
            // the scroll offset carries over when the user switches between them.
            TabType.PROMPT_TAB -> {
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
                    // Suggestions are only composed when the holder has at least one suggestion,
                    // so an empty list shows no header or refresh control.
                    if (promptInputStateHolder.suggestions.isNotEmpty()) {
                        Suggestions(
                            Modifier.padding(top = 20.dp),
                            promptInputStateHolder.inputFieldStateHolder.selectedCategory.value,
                            features.selectedTypes,
                            promptInputStateHolder.suggestions,
                            features.showTabs,
                            tooltipState,
                            wrapper,
                            {
                                // Before the caller's randomize callback runs,
                                // refreshedSuggestions is set to true in the tracked info and that
                                // updated info is saved.
                                val tracker = promptInputStateHolder.featureUsageStateHolder
                                tracker.setInfo(tracker.getInfo().copy(refreshedSuggestions = true))
                                tracker.saveInfo(tracker.getInfo())
                                onClickRandomizeSuggestions()
                            },
                            onSelectWeight,
                            { entry ->
                                // The added entry gets its own id so it is independent from the suggestion
                                val newEntry = entry.copy(id = UUID.randomUUID().toString())
                                // The copy with a fresh random id is the one added to the entries.
                                // onAddSuggestion still receives the original entry, which keeps
                                // the suggestion's id.
                                promptInputStateHolder.addEntryAfter(newEntry, null)
                                onAddSuggestion(entry)
                            },
                            promptInputStateHolder::setSelectedCategory
                        )
                    }
                    // Caller content is placed after the suggestions, inside the same scrolling,
                    // padded column.
                    content()

                    // Add extra buffer space at the bottom
                    if (bottomSpacing != 0.dp) {
                        // A bottomSpacing of 0.dp adds no Spacer at all; any other value,
                        // including the 24.dp default, adds blank space of that height after the
                        // content.
                        Spacer(
                            modifier = Modifier.height(bottomSpacing)
                        )
                    }
                }
            }
            TabType.STYLES_TAB -> {
                // The styles grid is not wrapped in verticalScroll and does not use the shared
                // ScrollState, so its scroll position is independent of the other tabs.
                StylePickerGrid(
                    Modifier.padding(horizontal = 16.dp),
                    promptInputStateHolder.stylePickerStateHolder,
                    PaddingValues(top = 12.dp, bottom = 8.dp)
                )
            }
            TabType.ADVANCED_TAB -> {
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
                        // The header appears only when at least one of the aspect-ratio,
                        // output-count or share-feedback features is enabled. With all three off,
                        // the advanced tab starts directly with the editor.
                        if (features.showAspectRatio || features.showOutputCount || features.showShareFeedback) {
                            Text(
                                text = stringResource(R.string.prompt_input_title_negative_prompt),
                                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                                color = WishCraftTheme.colors.primaryWhite,
                                style = WishCraftTheme.typography.titleSmall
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
                        // The ratio and output-count controls appear only on the advanced tab,
                        // below the editor.
                        ControlsBar(promptInputStateHolder)
                        if (features.showShareFeedback) {
                            secondaryLargeTextButton(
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

        // The sheets are composed after the when block, not inside a tab branch, so a sheet whose
        // flag is set shows whichever tab is selected. Each sheet reports a selection or dismissal
        // back through holder methods.
        showValueSheet(
            promptInputStateHolder.isImageRatioPickerVisibleState.value,
            promptInputStateHolder.imageRatio.value,
            promptInputStateHolder::onSelectImageRatio,
            promptInputStateHolder::onDismissImageRatioPicker
        )
        ValuePickerSheet(
            promptInputStateHolder.isOutputCountPickerVisibleState.value,
            promptInputStateHolder.imageOutputCount.intValue,
            promptInputStateHolder::onSelectOutputCount,
            promptInputStateHolder::onDismissOutputCountPicker
        )

        // Clear entries confirmation
        if (showConfirmation.value) {
            // On confirm, the dialog closes first. The entries returned by filterEntriesForTab are
            // then removed from the whole list; List minus drops every entry equal to one of
            // those, and other entries keep their order. Finally, only the usage flags that belong
            // to the cleared category are reset and saved.
            ConfirmDialog(
                title = stringResource(R.string.clear_everything_confirmation_title),
                message = stringResource(R.string.clear_prompt_confirmation_message),
                confirmButtonText = stringResource(R.string.yes_clear),
                dismissButtonText = stringResource(R.string.cancel),
                onDismiss = {
                    showConfirmation.value = false
                },
                onConfirmButtonClick = {
                    showConfirmation.value = false
                    val holder = promptInputStateHolder
                    val entriesState = holder.entriesState
                    // Only the entries of the selected category are cleared
                    entriesState.value = entriesState.value - holder.filterEntriesForTab(entriesState.value)
                    val tracker = holder.featureUsageStateHolder
                    if (holder.inputFieldStateHolder.selectedCategory.value != PromptCategory.NEGATIVE) {
                        // For any category except NEGATIVE, clearing undoes both the auto-fill and
                        // refreshed-suggestions flags. The else branch only undoes
                        // usedNegativePrompt.
                        tracker.setInfo(tracker.getInfo().copy(
                            usedAutoFill = false,
                            refreshedSuggestions = false,
                        ))
                        tracker.saveInfo(tracker.getInfo())
                    } else {
                        tracker.setInfo(tracker.getInfo().copy(
                            usedNegativePrompt = false,
                        ))
                        tracker.saveInfo(tracker.getInfo())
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
internal fun PromptEditor(
    modifier: Modifier = Modifier,
    promptInputStateHolder: PromptInputStateHolder,
    onClickClear: () -> Unit,
    onClickAutoFill: () -> Unit
) {
    // The same radius sets the clip corners and the scrollbar's top padding, so the scrollbar
    // thumb starts below the rounded corner.
    val cornerRadius = 16.dp
    // Height of the editor's bottom bar, keeps the scrollbar above it
    var bottomBarHeight by remember { mutableStateOf(0.dp) }
    // The editor has a fixed height of 243.dp; promptInput fills that height and scrolls inside it
    // using scrollState.
    Box(
        modifier = modifier
            .height(243.dp)
            .clip(RoundedCornerShape(cornerRadius))
    ) {
        val scrollState = rememberScrollState()
        val features = promptInputStateHolder.features
        val showMissingCategoriesHint = if (features.showHintTag) {
            !promptInputStateHolder.entries.map { it.category }.toSet()
                .containsAll(promptInputStateHolder.requiredCategories) &&
                promptInputStateHolder.inputFieldStateHolder.selectedCategory.value != PromptCategory.NEGATIVE
        } else {
            false
        }
        // The clear button's enabled-state flag is true when the current tab has at least one
        // entry. The auto-fill lambda records usedAutoFill = true and saves it before calling the
        // caller's handler. onSizeChanged feeds bottomBarHeight, which sizes the scrollbar's
        // bottom padding.
        promptInput(
            modifier.fillMaxHeight(),
            promptInputStateHolder::addEntryAfter,
            promptInputStateHolder::updateEntryText,
            promptInputStateHolder::removeEntry,
            onClickClear,
            promptInputStateHolder.filterEntriesForTab(promptInputStateHolder.entries).isNotEmpty(),
            {
                val tracker = promptInputStateHolder.featureUsageStateHolder
                tracker.setInfo(tracker.getInfo().copy(usedAutoFill = true))
                tracker.saveInfo(tracker.getInfo())
                onClickAutoFill()
            },
            features.showMagicButton,
            features.selectedTypes,
            promptInputStateHolder.inputFieldStateHolder,
            scrollState,
            onSizeChanged = { size -> bottomBarHeight = size.height }
        )
        // The scrollbar shares scrollState with promptInput and is 4.dp wide at the top end. It is
        // padded by the corner radius at the top and by the measured bottom bar height at the
        // bottom, so it only spans the scrollable text area. Its track is transparent and its
        // thumb is 60 % white.
        VerticalScrollbar(
            Modifier
                .align(Alignment.TopEnd)
                .width(4.dp)
                .padding(top = cornerRadius, bottom = bottomBarHeight)
                .fillMaxHeight(),
            scrollState,
            ScrollbarColors(Color.Transparent, WishCraftTheme.colors.primaryWhite.copy(alpha = 0.6f))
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
    // Keyed on weight, so the state is recreated whenever the caller passes a new weight. Chip
    // clicks only call setWeight and never write this state, so the highlighted chip changes only
    // when the caller feeds the new weight back in.
    val selectedWeight = remember(weight) { mutableIntStateOf(weight) }
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(R.string.creator_title_prompt_weight),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            color = WishCraftTheme.colors.primaryWhite,
            style = WishCraftTheme.typography.titleSmall
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Seven chips, one for each integer from -3 to 3 inclusive.
            for (value in -3..3) {
                // Positive values get an explicit plus sign, so 2 shows "+2". Zero shows "0", and
                // negative values such as -1 show "-1" from toString.
                val label = if (value > 0) "+$value" else value.toString()
                SelectionFilterChip(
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
internal fun rememberPromptInputStateHolder(
    suggestions: List<PromptEntry>,
    initialInput: PromptParameters,
    entriesState: MutableState<List<PromptEntry>> = rememberSaveable(initialInput.promptEntries) {
        // rememberSaveable keyed on the initial entries, so passing a different
        // initialInput.promptEntries list resets the edited entries to it. The same list keeps
        // edits across recomposition and recreation.
        mutableStateOf(initialInput.promptEntries)
    },
    hint: HintState = HintState.SimpleHint(
        stringArrayResource(R.array.prompt_input_hint_with_suggestions).joinToString(" ")
    ),
    featureUsageInfo: FeatureUsageInfo,
    stylePickerStateHolder: StyleSelectorState = rememberStyleSelector(
        remember { flowOf(PagingData.empty<ImageStyle2>()) }.collectAsLazyPagingItems(), emptyList(), MissingStyleProviderLambda
    ),
    features: PromptFeatures = RememberPromptFeatures.rememberPromptFeatures(),
    saveFeatureUsageInfo: (FeatureUsageInfo) -> Unit,
    onImageRatioSelected: (AspectRatio) -> Unit = { },
    onOutputCountSelected: (Int) -> Unit = { }
): PromptInputStateHolder {
    // Tab visibility starts as true and is not saved. The selected tab starts at PROMPT_TAB and
    // survives recreation through rememberSaveable.
    val areTabsVisibleState = remember { mutableStateOf(true) }
    val selectedTabTypeState = rememberSaveable { mutableStateOf(TabType.PROMPT_TAB) }
    val tabsStateHolder = remember { TabsStateHolder(areTabsVisibleState, selectedTabTypeState) }
    val initialCategory = PromptCategory.SUBJECT

    // Ratio and output count start from initialInput. They are reset to its values whenever that
    // aspect ratio or count changes.
    val imageRatioState = remember(initialInput.aspectRatio) { mutableStateOf(initialInput.aspectRatio) }
    val imageOutputCount = remember(initialInput.outputsCount) { mutableIntStateOf(initialInput.outputsCount) }

    val promptEntries = entriesState.value
    val coroutineScope = rememberCoroutineScope()
    // The selected category starts at SUBJECT and is saved across recreation.
    val selectedCategory = rememberSaveable(initialCategory) { mutableStateOf(initialCategory) }
    val focusedEntryId = remember { mutableStateOf<FocusState2?>(null) }
    // entriesState.value is read during composition, so every change to the entries recomposes
    // here. The editor scope state is then rebuilt with the new list, and it is also rebuilt when
    // the hint changes. The selected category and focus state are shared across rebuilds, so they
    // persist.
    val promptEditorState = remember(promptEntries, hint) {
        PromptInputScopeState(coroutineScope, promptEntries, hint, selectedCategory, focusedEntryId)
    }

    // A new featureUsageInfo argument resets the tracked state. Because the tracker is keyed on
    // that state object, a new tracker is also created, wrapping the new state and the
    // saveFeatureUsageInfo callback.
    val featureUsageInfoState = remember(featureUsageInfo) { mutableStateOf(featureUsageInfo) }
    val featureUsageTracker = remember(featureUsageInfoState) {
        PromptInfoHolder(featureUsageInfoState, saveFeatureUsageInfo)
    }

    // The picker visibility flags are not keyed, so an open sheet stays open even when the holder
    // below is rebuilt.
    val imageRatioPickerVisible = remember { mutableStateOf(false) }
    val imageOutputCountPickerVisible = remember { mutableStateOf(false) }

    // The holder is rebuilt only when one of these keys changes. The style picker, ratio and count
    // states, picker flags and the two selection callbacks are not keys, so a changed callback
    // lambda is only picked up on the next rebuild caused by a key.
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
