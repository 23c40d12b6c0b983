/*
 * Gathers the prompt input's Compose states and callbacks and applies every edit to them. Entry
 * edits replace the whole entries list. Picker selections store, report and close. Tab switches
 * move the selected category to or from NEGATIVE. Construction fills the tabs holder once from the
 * feature flags. Adding a negative or weighted entry also records feature usage through the info
 * holder.
 */
package app.promptinput

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.AspectRatio
import prompts.PromptCategory
import promptinput.PromptInputScopeState
import style.picker.ui.StyleSelectorState

/**
 * Holder for prompt input state and operations.
 * Centralizes state management for prompt input.
 */
@Suppress("UnusedPrivateMember")
internal class PromptInputStateHolder(
    val inputFieldStateHolder: PromptInputScopeState,
    val entriesState: MutableState<List<PromptEntry>>,
    val tabsStateHolder: TabsStateHolder,
    val featureUsageStateHolder: PromptInfoHolder,
    val stylePickerStateHolder: StyleSelectorState,
    val features: PromptFeatures,
    val imageRatio: MutableState<AspectRatio>,
    val imageOutputCount: MutableIntState,
    val isImageRatioPickerVisibleState: MutableState<Boolean>,
    val isOutputCountPickerVisibleState: MutableState<Boolean>,
    val suggestions: List<PromptEntry>,
    val onImageRatioSelected: (AspectRatio) -> Unit,
    val onOutputCountSelected: (Int) -> Unit,
) {
    private val negativeTypes = listOf(PromptCategory.NEGATIVE)
    private val visibleTypes = PromptCategory.entries - negativeTypes
    /**
     * Holds the category in use before the last switch to NEGATIVE, so leaving NEGATIVE can
     * restore it; SUBJECT is used when nothing was saved.
     */
    private var selectedTab: PromptCategory? = null
    init {
        // Tabs are built once here, so later flag changes do not rebuild them; the first argument
        // is never null, so the advanced tab is always listed, with the advanced title when any of
        // the three flags is set and the negative prompt title otherwise.
        tabsStateHolder.tabs.value = TabsStateHolder.tabsFor(
            showStylePickerTab = features.showHintTag || features.showInputTooltipAndHintTag || features.showWeights,
            showStylesTab = features.showAdvancedButton
        )
    }

    /** The categories the missing-categories hint asks for: every category the input shows. */
    val requiredCategories: List<PromptCategory> get() = features.selectedTypes

    fun onOpenImageRatioPicker() { isImageRatioPickerVisibleState.value = true }
    fun onDismissImageRatioPicker() { isImageRatioPickerVisibleState.value = false }
    fun onOpenOutputCountPicker() { isOutputCountPickerVisibleState.value = true }
    fun onDismissOutputCountPicker() { isOutputCountPickerVisibleState.value = false }

    /** A picked ratio or count is kept, reported and closes its sheet. */
    fun onSelectImageRatio(ratio: AspectRatio) {
        // The state is stored before the callback runs, so the callback already sees the new
        // value.
        imageRatio.value = ratio
        onImageRatioSelected(ratio)
        onDismissImageRatioPicker()
    }

    fun onSelectOutputCount(count: Int) {
        imageOutputCount.intValue = count
        onOutputCountSelected(count)
        onDismissOutputCountPicker()
    }

    /**
     * This sets the category without saving selectedTab, so a later toggleNegativeTab(false)
     * restores what the last switch saved, or SUBJECT.
     */
    fun setSelectedCategory(category: PromptCategory) {
        inputFieldStateHolder.selectedCategory.value = category
    }

    fun updateEntryText(id: String, text: String) {
        // Every entry with this id gets the new text; with no match the list keeps the same
        // contents.
        entriesState.value = entriesState.value.map { if (it.id == id) it.copy(text = text) else it }
    }

    fun removeEntry(entry: PromptEntry) {
        // Removes by id, so every entry sharing the id is dropped, not just this instance.
        entriesState.value = entriesState.value.filterNot { it.id == entry.id }
    }

    fun toggleNegativeTab(visible: Boolean) {
        val current = inputFieldStateHolder.selectedCategory.value
        // Returns when already in the requested state, e.g. visible true while on NEGATIVE, so the
        // saved category is not overwritten with NEGATIVE.
        if (visible == (current == PromptCategory.NEGATIVE)) return

        if (visible) {
            selectedTab = inputFieldStateHolder.selectedCategory.value
            inputFieldStateHolder.selectedCategory.value = PromptCategory.NEGATIVE
        } else {
            inputFieldStateHolder.selectedCategory.value = selectedTab ?: PromptCategory.SUBJECT
        }
    }

    /**
     * The JVM name avoids a clash with the getter of the entries property below, which would also
     * compile to getEntries.
     */
    @JvmName("entriesList")
    fun getEntries(): List<PromptEntry> = entriesState.value

    var entries: List<PromptEntry>
        get() = entriesState.value
        set(value) { entriesState.value = value }

    /**
     * True when any entry on the chosen side has a nonzero weight; e.g. SUBJECT with weight 0 plus
     * NEGATIVE with weight 2 gives false for positive and true for negative.
     */
    fun hasMatchingEntries(isPositive: Boolean): Boolean {
        val entries = entriesState.value
        val hasModifiedWeight = entries
            .filter { (it.category != PromptCategory.NEGATIVE) == isPositive }
            .any { it.weight != 0 }

        return hasModifiedWeight
    }

    fun filterEntriesForTab(entries: List<PromptEntry>): List<PromptEntry> {
        val isNegativeTab = inputFieldStateHolder.selectedCategory.value == PromptCategory.NEGATIVE
        // On the NEGATIVE category only negative entries stay; on any other category only the
        // non-negative ones stay.
        return entries.filter { it.category == PromptCategory.NEGATIVE == isNegativeTab }
    }

    fun addEntryAfter(entry: PromptEntry, previousId: String?) {
        val currentEntries = entriesState.value
        // Inserts after the last entry with previousId; e.g. ids a,b,c with previousId a give
        // a,new,b,c, and a null or unknown id appends at the end.
        val index = currentEntries.indexOfLast { it.id == previousId }
        val targetIndex = if (index >= 0) index + 1 else currentEntries.size
        val updatedList = currentEntries.toMutableList().apply {
            add(targetIndex, entry)
        }
        entriesState.value = updatedList
        // A negative entry sets usedNegativePrompt and saves; a weighted entry then sets
        // modifiedWeight and saves again, so one entry can cause two saves.
        if (entry.category == PromptCategory.NEGATIVE) {
            featureUsageStateHolder.commitInfo()
        }
        if (entry.weight != 0) {
            featureUsageStateHolder.setInfo(featureUsageStateHolder.getInfo().copy(modifiedWeight = true))
            featureUsageStateHolder.saveInfo(featureUsageStateHolder.getInfo())
        }
    }
}
