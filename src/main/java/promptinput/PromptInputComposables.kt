/*
 * Compose UI for the prompt input panel: a clickable column with hint text, category chip rows,
 * and a bottom bar with clear and autofill buttons, plus an overlay that sets the weight of the
 * focused entry. promptInput reads focus, category and entries from PromptInputScopeState and
 * passes the add, update and remove callbacks through categoryChips to each category's chip group.
 * Tapping the panel starts an add in the selected category, or clears focus if an entry is already
 * focused. computeHint picks the hint, and the state's coroutine scope is cancelled when
 * promptInput leaves composition.
 */
package promptinput

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hint.model.HintState
import app.hint.model.HintState.HintPointingToSuggestions
import app.hint.model.HintState.SimpleHint
import app.promptinput.PromptInputStateHolder
import app.promptinput.PromptWeightSelector
import app.theme.AppTheme
import app.theme.WishCraftTheme
import app.theme.WishCraftTypography
import app.ui.components.GhostVectorIconButton
import app.ui.components.tonalLargeButton
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import app.ui.components.tonalLargeTextButton
import app.ui.compose.ClearFocusOnKeyboardDismissEffect
import app.ui.compose.clickableWithSource
import app.ui.compose.imePadding
import app.ui.compose.withDpSizeCallback
import kotlinx.coroutines.cancel
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory

@Composable
internal fun FocusedEntryOverlay(promptInputStateHolder: PromptInputStateHolder) {
    val focusInProgress = promptInputStateHolder.inputFieldStateHolder.focusedEntry
    val entryIndex = focusInProgress.value
    // The overlay is composed only while some entry is focused and goes away as soon as
    // focusedEntry becomes null.
    if (entryIndex != null) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
        ) {
            // setWeight reads focusedEntry again when it is called, not the value captured during
            // composition, so it returns early if focus was cleared in the meantime. It then
            // updates the list for an edit, always updates the focus state, and records and saves
            // the fact that a weight was changed.
            PromptWeightSelector(
                weight = entryIndex.weight,
                setWeight = { newValue ->
                    val currentEntry = focusInProgress.value ?: return@PromptWeightSelector
                    if (currentEntry is FocusState2.FocusedForEdit) {
                        // Only an entry being edited is already in entries; for an add, the weight
                        // lives only in the focus state until the entry is submitted.
                        val indexInList = promptInputStateHolder.entries.indexOfFirst { it.id == currentEntry.entry.id }
                        val newEntries = promptInputStateHolder.entries.toMutableList()
                        newEntries[indexInList] = currentEntry.entry.copy(weight = newValue)
                        // The entry is replaced in a fresh list that is assigned back, so the
                        // holder receives a new list instance and not the same one changed in
                        // place.
                        promptInputStateHolder.entries = newEntries
                    }
                    focusInProgress.value = currentEntry.copy(weight = newValue)
                    promptInputStateHolder.featureUsageStateHolder.setInfo(promptInputStateHolder.featureUsageStateHolder.getInfo().copy(modifiedWeight = true))
                    promptInputStateHolder.featureUsageStateHolder.saveInfo(promptInputStateHolder.featureUsageStateHolder.getInfo())
                },
                modifier = Modifier
                    .background(AppTheme.colors.surfaceBlack, shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                    .padding(bottom = 14.dp)
            )
        }
    }
}


@Composable
fun BoxScope.hintWithArrow() {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .align(Alignment.Center)
      .padding(horizontal = 24.dp),
  ) {
    // Each string in the array becomes its own centered line, and a pointing-down emoji follows
    // them.
    val hints = stringArrayResource(R.array.prompt_input_hint_with_suggestions)
    for (hint in hints) {
      Text(
        text = hint,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        color = WishCraftTheme.colors.primaryWhite.copy(alpha = 0.80f),
        textAlign = TextAlign.Center,
        style = WishCraftTheme.typography.labelLarge,
      )
    }
    Text(
      text = "👇",
      modifier = Modifier
        .padding(top = 16.dp)
        .align(Alignment.CenterHorizontally),
      fontSize = 24.sp,
    )
  }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun categoryChips(
  stateHolder: PromptInputScopeState,
  scrollState: ScrollState,
  availableCategories: List<PromptCategory>,
  entries: List<PromptEntry>,
  onAddEntry: (promptEntry: PromptEntry, inputText: String?) -> Unit,
  onUpdateEntryText: (visualId: String, text: String) -> Unit,
  onRemoveEntry: (promptEntry: PromptEntry) -> Unit,
) {
  // The vertical scroll uses the caller's scrollState, so each category's action lambda can
  // animate it to a chip's offset.
  FlowRow(
    modifier = Modifier
      .fillMaxSize()
      .verticalScroll(scrollState)
      .padding(8.dp),
    horizontalArrangement = Arrangement.spacedBy(4.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    // NEGATIVE shows only the negative chips and does not check availableCategories. Any other
    // selection shows subject, scene and aesthetics in that fixed order, each only if it is listed
    // as available.
    when (stateHolder.selectedCategory.value) {
      PromptCategory.NEGATIVE -> {
        promptinput.PromptCategory(
          category = PromptCategory.NEGATIVE,
          entries = entries,
          inputStateHolder = stateHolder,
          onAddEntry = onAddEntry,
          onUpdateEntryText = onUpdateEntryText,
          onRemoveEntry = onRemoveEntry,
          action = { scrollState.animateScrollTo(it) },
        )
      }

      else -> {

        if (availableCategories.contains(PromptCategory.SUBJECT)) {
          promptinput.PromptCategory(
            category = PromptCategory.SUBJECT,
            entries = entries,
            inputStateHolder = stateHolder,
            onAddEntry = onAddEntry,
            onUpdateEntryText = onUpdateEntryText,
            onRemoveEntry = onRemoveEntry,
            action = { scrollState.animateScrollTo(it) },
          )
        }
        if (availableCategories.contains(PromptCategory.SCENE)) {
          promptinput.PromptCategory(
            category = PromptCategory.SCENE,
            entries = entries,
            inputStateHolder = stateHolder,
            onAddEntry = onAddEntry,
            onUpdateEntryText = onUpdateEntryText,
            onRemoveEntry = onRemoveEntry,
            action = { scrollState.animateScrollTo(it) },
          )
        }
        if (availableCategories.contains(PromptCategory.AESTHETICS)) {
          promptinput.PromptCategory(
            category = PromptCategory.AESTHETICS,
            entries = entries,
            inputStateHolder = stateHolder,
            onAddEntry = onAddEntry,
            onUpdateEntryText = onUpdateEntryText,
            onRemoveEntry = onRemoveEntry,
            action = { scrollState.animateScrollTo(it) },
          )
        }
      }
    }
  }
}

@Composable
internal fun clearAndAutoFillButtons(
  hasEntries: Boolean,
  canAutoFill: Boolean,
  onSizeChanged: (size: DpSize) -> Unit,
  onClickDelete: () -> Unit,
  onClickAutoFill: () -> Unit,
) {
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .withDpSizeCallback(onSizeChanged)
      .padding(bottom = 4.dp),
  ) {
    GhostVectorIconButton(
      icon = ImageVector.vectorResource(R.drawable.delete),
      contentDescription = stringResource(R.string.content_description_delete_all_chips),
      onClick = if (hasEntries) onClickDelete else NoOpClickAction,
      modifier = Modifier
        .align(Alignment.CenterStart)
        .padding(
          top = 8.dp,
          start = 8.dp,
        )
        .testTag("ClearPromptButton").semantics { if (!hasEntries) disabled() },
    )
    tonalLargeTextButton(
      icon = ImageVector.vectorResource(R.drawable.wand),
      text = stringResource(R.string.creator_button_autofill),
      onClick = if (canAutoFill) onClickAutoFill else NoOpAutoFillAction,
      modifier = Modifier
        .align(Alignment.CenterEnd)
        .padding(top = 8.dp, end = 8.dp)
        .testTag("AutoFillPromptButton").semantics { if (!canAutoFill) disabled() },
    )
    // This tint box comes last among the children, so it is drawn over the buttons and fills the
    // parent's measured size.
    Box(Modifier.matchParentSize().background(WishCraftTheme.colors.primaryWhite.copy(alpha = 0.05f)))
  }
}

@Composable
internal fun promptInput(
  modifier: Modifier = Modifier,
  onAddEntry: (promptEntry: PromptEntry, inputText: String?) -> Unit,
  onUpdateEntryText: (visualId: String, text: String) -> Unit,
  onRemoveEntry: (promptEntry: PromptEntry) -> Unit,
  onClickDelete: () -> Unit,
  hasEntries: Boolean,
  onClickAutoFill: () -> Unit,
  canAutoFill: Boolean,
  availableCategories: List<PromptCategory>,
  stateHolder: PromptInputScopeState,
  scrollState: ScrollState = rememberScrollState(),
  showDivider: Boolean = true,
  onSizeChanged: (size: DpSize) -> Unit = EmptySizeCallback,
) {
  // Read here because composition locals can be read only during composition, not inside the click
  // lambda.
  val focusManager = LocalFocusManager.current
  Column(
    modifier = modifier
      .fillMaxWidth()
      .background(
        color = WishCraftTheme.colors.primaryWhite.copy(alpha = 0.05f),
        shape = RectangleShape,
      )
      .testTag("ClickablePromptInput")
      .clickableWithSource {
        // Tapping the panel with nothing focused starts an add with empty text in the selected
        // category. With an entry focused, the tap only clears focus.
        val currentEntry = stateHolder.focusedEntry.value
        if (currentEntry == null) {
          stateHolder.focusedEntry.value = FocusState2.FocusedForAdd("", stateHolder.selectedCategory.value)
        } else {
          focusManager.clearFocus()
        }
      },
  ) {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .weight(1f),
    ) {
      // Chips are composed after the hint in the same Box, so they draw on top of it. A null hint,
      // or any other kind of hint, shows nothing.
      val hint = computeHint(stateHolder)
      if (hint is SimpleHint) {
        errorMessage(hint)
      } else if (hint is HintPointingToSuggestions) {
        hintWithArrow()
      }
      categoryChips(
        stateHolder = stateHolder,
        entries = stateHolder.promptEntries.orEmpty(),
        scrollState = scrollState,
        availableCategories = availableCategories,
        onAddEntry = onAddEntry,
        onUpdateEntryText = onUpdateEntryText,
        onRemoveEntry = onRemoveEntry,
      )
    }
    clearAndAutoFillButtons(
      hasEntries = hasEntries,
      canAutoFill = canAutoFill,
      onSizeChanged = onSizeChanged,
      onClickDelete = onClickDelete,
      onClickAutoFill = onClickAutoFill,
    )
  }
  // Clearing focus when the keyboard is dismissed happens only when showDivider is set.
  if (showDivider) {
    ClearFocusOnKeyboardDismissEffect()
  }
  // The Unit key makes this run once for each time it enters composition. On dispose it cancels
  // the holder's scope, which stops any add launched by submitFocusedEntry, and coroutines
  // launched on that scope afterwards are cancelled.
  DisposableEffect(Unit) {
    onDispose {
      stateHolder.scope.cancel()
    }
  }
}

/**
 * A hint needs a loader, a non-negative selected category, no entries outside NEGATIVE, and no
 * focused entry. For example, with SUBJECT selected and only one NEGATIVE entry, the hint still
 * shows. The loader itself is returned as the hint.
 */
private fun computeHint(stateHolder: PromptInputScopeState): HintState? {
  val shouldShowHint =
    stateHolder.entryLoader != null &&
            stateHolder.selectedCategory.value != PromptCategory.NEGATIVE &&
            !stateHolder.promptEntries.orEmpty().any { it.category != PromptCategory.NEGATIVE } &&
            stateHolder.focusedEntry.value == null
  return if (shouldShowHint) stateHolder.entryLoader else null
}

@Composable
internal fun BoxScope.errorMessage(hint: SimpleHint) {
  // The text is placed at the top start and drawn at 60% white alpha, dimmer than the 80% of the
  // centered suggestion hint.
  Text(
    hint.text, modifier = Modifier
      .align(Alignment.TopStart)
      .padding(top = 8.dp, start = 8.dp),
    color = WishCraftTheme.colors.primaryWhite.copy(alpha = 0.6f),
    style = WishCraftTheme.typography.labelLarge,
  )
}
