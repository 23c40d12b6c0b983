package promptinput

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.promptinput.PromptInputStateHolder
import app.promptinput.WeightPicker
import app.theme.AppTheme
import app.ui.compose.ImePaddingModifier

@Composable
fun FocusedEntryOverlay(promptInputStateHolder: PromptInputStateHolder) {
    val focusInProgress = promptInputStateHolder.inputFieldStateHolder.focusedEntry
    val entryIndex = focusInProgress.value
    // The overlay is shown only while some entry has focus.
    if (entryIndex != null) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .then(ImePaddingModifier)
        ) {
            // On selection the focus state is read again, not entryIndex; every selection also
            // sets and saves modifiedWeight.
            WeightPicker(
                weight = entryIndex.weight,
                onWeightSelected = { newValue ->
                    val currentEntry = focusInProgress.value ?: return@WeightPicker
                    if (currentEntry is FocusState2.FocusedForEdit) {
                        // The edited entry must still be in entries; otherwise indexOfFirst gives
                        // -1 and the set below throws.
                        val indexInList = promptInputStateHolder.entries.indexOfFirst { it.id == currentEntry.entry.id }
                        val newEntries = promptInputStateHolder.entries.toMutableList()
                        newEntries[indexInList] = currentEntry.entry.copy(weight = newValue)
                        // For an entry being added, the list is untouched and the weight lives
                        // only in the focus state.
                        promptInputStateHolder.entries = newEntries
                    }
                    focusInProgress.value = currentEntry.copy(weight = newValue)
                    promptInputStateHolder.featureUsageStateHolder.info = promptInputStateHolder.featureUsageStateHolder.info.copy(modifiedWeight = true)
                    promptInputStateHolder.featureUsageStateHolder.saveInfo(promptInputStateHolder.featureUsageStateHolder.info)
                },
                modifier = Modifier
                    .background(AppTheme.colors.surfaceBlack, shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                    .padding(bottom = 14.dp)
            )
        }
    }
}
