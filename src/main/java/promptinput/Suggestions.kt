/*
 * Shows a refresh button above a three-page pager of suggestion chips, with one page each for the
 * subject, scene and aesthetics tabs. Each page builds its entries from the shared suggestion
 * list: that page's own suggestions plus chips for switching to the other available categories,
 * sorted by category. The pager's first page and every later scroll follow activeCategory, so the
 * caller picks the visible tab by changing that value. The onboarding tooltip state anchors and
 * highlights the chip row, and its current stage sets the selectable and removable flags passed to
 * the chips.
 */
package promptinput

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import welvivia.WelviViaSeriesState
import welvivia.rememberWelviViaSeriesState
import app.ui.components.ghostSmallTextButton
import app.ui.theme.DefaultColorProvider
import app.ui.theme.HighlightTarget
import app.ui.theme.HighlightTarget.HIGHLIGHTING_CATEGORIES
import app.ui.theme.HighlightTarget.HIGHLIGHTING_SUGGESTION_CHIPS
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory
import prompts.TabItem

@Composable
fun Suggestions(
    modifier: Modifier = Modifier,
    activeCategory: PromptCategory,
    availableCategories: List<PromptCategory>,
    suggestions: List<PromptEntry>,
    animateScrollToTab: Boolean,
    tooltipState: WelviViaSeriesState<HighlightTarget> =
        rememberWelviViaSeriesState<HighlightTarget>(
            emptyList(),
            false,
            DefaultColorProvider,
        ),
    onboardingTooltipAnchor: (Modifier, () -> Unit) -> Modifier,
    onClickRandomizeSuggestions: () -> Unit,
    onResolveSwitchCategoryChipY: (Float) -> Unit,
    onAddSuggestion: (PromptEntry) -> Unit,
    onChangeCategory: (PromptCategory) -> Unit,
) {
    // Remembered without keys, so the list is built once and kept; its order fixes the page
    // indices: 0 subject, 1 scene, 2 aesthetics.
    val tabs = remember {
        listOf(
            TabItem(Tab.SubjectTab, R.string.subject),
            TabItem(Tab.SceneTab, R.string.scene),
            TabItem(Tab.AestheticsTab, R.string.aesthetics),
        )
    }
    // indexOfFirst returns -1 when activeCategory matches no tab, and takeIf turns that into null
    // so the pager falls back to page 0.
    val tabIndex = tabs.indexOfFirst { (type, _) ->
        type.isTabForCategory(activeCategory)
    }.takeIf { it >= 0 }
    // initialPage is read only when the state is first created; later changes to activeCategory
    // reach the pager through the LaunchedEffect at the end.
    val state =
        rememberPagerState(
            initialPage = tabIndex ?: 0,
            pageCount = {
                tabs.size
            },
        )
    // The caller's modifier is applied only to this button; the pager below builds its own
    // modifier from scratch.
    ghostSmallTextButton(
        modifier =
            modifier
                .testTag(
                    tag = "RefreshSuggestionsButton",
                ),
        icon = Icons.Filled.Refresh,
        text = stringResource(R.string.refresh_suggestions),
        onClick = onClickRandomizeSuggestions,
    )
    HorizontalPager(
        state = state,
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .fillMaxSize()
                .padding(
                    top = 12.dp,
                ),
    ) { page ->
        val context = LocalContext.current
        // Inside with(tooltipState), withAnchor and withHighlight resolve against the tooltip
        // state, so one chip row serves as both anchor and highlight for both onboarding keys.
        val modifierWithAnchoredBoxes =
            with(tooltipState) {
                Modifier.withAnchor(
                    key = HIGHLIGHTING_SUGGESTION_CHIPS,
                    tooltipAnchor = onboardingTooltipAnchor,
                ).withAnchor(
                    key = HIGHLIGHTING_CATEGORIES,
                    tooltipAnchor = onboardingTooltipAnchor,
                ).withHighlight(
                    key = HIGHLIGHTING_SUGGESTION_CHIPS,
                ).withHighlight(
                    key = HIGHLIGHTING_CATEGORIES,
                )
            }
        // The when over tabs[page].type covers all three tab types, and the branches differ only
        // in the category they pass.
        val pageEntries =
            when (tabs[page].type) {
                is Tab.SubjectTab -> {
                    // Cached per page and rebuilt only when suggestions or availableCategories
                    // changes; a new context alone reuses the cached entries.
                    remember(suggestions, availableCategories) {
                        buildSuggestionEntries(
                            suggestions = suggestions,
                            context = context,
                            category = PromptCategory.SUBJECT,
                            availableCategories = availableCategories,
                        )
                    }
                }

                is Tab.SceneTab -> {
                    remember(suggestions, availableCategories) {
                        buildSuggestionEntries(
                            suggestions = suggestions,
                            context = context,
                            category = PromptCategory.SCENE,
                            availableCategories = availableCategories,
                        )
                    }
                }

                is Tab.AestheticsTab -> {
                    remember(suggestions, availableCategories) {
                        buildSuggestionEntries(
                            suggestions = suggestions,
                            context = context,
                            category = PromptCategory.AESTHETICS,
                            availableCategories = availableCategories,
                        )
                    }
                }
            }
        // With no current stage (null), both comparisons are true, so chips are selectable and
        // removable. During HIGHLIGHTING_CATEGORIES only selectable is false, and during
        // HIGHLIGHTING_SUGGESTION_CHIPS only removable is false.
        SuggestionChips(
            modifier = modifierWithAnchoredBoxes,
            entries = pageEntries,
            selectable = tooltipState.currentStage()?.key != HIGHLIGHTING_CATEGORIES,
            removable = tooltipState.currentStage()?.key != HIGHLIGHTING_SUGGESTION_CHIPS,
            onPositioned = onResolveSwitchCategoryChipY,
            onEntryClick = onAddSuggestion,
            onCategoryClick = onChangeCategory,
        )
    }
    // Reruns whenever activeCategory or animateScrollToTab changes. A category that matches no tab
    // leaves the current page unchanged. On first composition it targets the page the pager
    // already starts on.
    LaunchedEffect(activeCategory, animateScrollToTab) {
        tabs
            .indexOfFirst {
                it.type.isTabForCategory(activeCategory)
            }
            .takeIf { it >= 0 }
            ?.let { index ->
                if (animateScrollToTab) {
                    // animateScrollToPage suspends until the animated scroll finishes.
                    state.animateScrollToPage(index)
                } else {
                    // scrollToPage jumps straight to the page without animation.
                    state.scrollToPage(index)
                }
            }
    }
}

@Composable
fun SuggestionChips(
    modifier: Modifier,
    entries: List<PromptEntry>,
    selectable: Boolean,
    removable: Boolean,
    onPositioned: (Float) -> Unit,
    onEntryClick: (PromptEntry) -> Unit,
    onCategoryClick: (PromptCategory) -> Unit,
) {
    // FlowRow wraps chips onto new lines, with 6dp between chips in both directions.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        PromptChipFlow(
            entries = entries,
            selectable = selectable,
            removable = removable,
            onPositioned = onPositioned,
            onCategoryClick = onCategoryClick,
            onEntryClick = onEntryClick,
        )
    }
}

// Suggestions of the given category plus one chip per other category to switch to, ordered by category.
private fun buildSuggestionEntries(
    suggestions: List<PromptEntry>,
    context: Context,
    category: PromptCategory,
    availableCategories: List<PromptCategory>,
): List<PromptEntry> {
    // For example, with category SCENE and availableCategories [SUBJECT, SCENE, AESTHETICS], the
    // result holds the scene suggestions plus switch chips for SUBJECT and AESTHETICS. sortedWith
    // is stable, so entries that share a category keep their original relative order.
    val entries =
        suggestions
            .filter { it.category == category }
            .plus(
                availableCategories.filter {
                    // Here category is still the function parameter, so only categories other than
                    // the current page's get a switch chip.
                    it != category
                }.map { category ->
                    PromptEntry(
                        id = "swtich-to-${category.name}",
                        text =
                            when (category) {
                                // Inside map, category is the lambda's own parameter and shadows
                                // the function's, so the text names the category to switch to. Any
                                // other value in availableCategories throws
                                // IllegalArgumentException while the page composes.
                                PromptCategory.SUBJECT -> context.getString(R.string.subject)
                                PromptCategory.SCENE -> context.getString(R.string.scene)
                                PromptCategory.AESTHETICS -> context.getString(R.string.aesthetics)
                                else -> throw IllegalArgumentException("Unexpected category $category")
                            },
                        category = category,
                        isCategorySwitchChip = true,
                    )
                },
            ).sortedWith(PromptCategoryComparator())
    return entries
}

/**
 * Maps each tab to exactly one category. Both the initial page and the LaunchedEffect scroll
 * target rely on this mapping.
 */
private fun Tab.isTabForCategory(category: PromptCategory): Boolean =
    when (this) {
        is Tab.SubjectTab -> category == PromptCategory.SUBJECT
        is Tab.SceneTab -> category == PromptCategory.SCENE
        is Tab.AestheticsTab -> category == PromptCategory.AESTHETICS
    }
