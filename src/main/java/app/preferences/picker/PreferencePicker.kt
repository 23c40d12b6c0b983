/*
 * Shows a grid of preference images that the user taps to select or deselect, under an explanation
 * and a selection count, with Done and Skip buttons pinned over the bottom. The selected ids sit
 * in a saveable set that PreferenceState wraps together with the list. Tiles, the counter, the
 * full-width rule and the Done button all read that set, and only the tap handler replaces it.
 * Done hands back the chosen preferences, while Skip passes nothing.
 */
package app.preferences.picker

import ai.ImagePreference2 as ImagePreference
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.ui.LazyVerticalGridItems
import app.theme.AppTheme
import app.ui.components.ghostMediumTintedTextButton
import app.ui.components.primaryMediumTextButton
import app.ui.compose.getImeHeight
import app.colorpicker.GradientBox
import app.ui.image.NetworkImage
import net.solbeno.glaad.R

@Composable
fun PreferencePicker(
    preferences: List<ImagePreference>,
    onSubmit: (List<ImagePreference>) -> Unit,
    onSkip: () -> Unit
) {
    // Stores ids, not indexes, and is not keyed on preferences, so the selection outlives the
    // PreferenceState rebuilt below and ids from an earlier list still count toward the total.
    val selectedIdsState = rememberSaveable { mutableStateOf(emptySet<String>()) }
    // Keyed on the preferences list, so it is recreated whenever a later composition passes a
    // different list.
    val state = remember(preferences) { PreferenceState(preferences, selectedIdsState) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Count and the index lookups both come from the same list, because state is rebuilt with
        // preferences. A selected tile takes full width, so each tap can reflow the grid. A tap
        // builds a new set and assigns it to the state value, which triggers recomposition: with
        // {a}, tapping b gives {a, b}, then tapping a gives {b}. Bottom padding is the keyboard
        // height plus 160dp.
        LazyVerticalGridItems(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            values = PaddingValues(bottom = getImeHeight() + 160.dp),
            count = preferences.size,
            isFullWidth = { index -> state.selectedIds.contains(state.preferences[index].id) },
            onItemClick = { index ->
                val id = state.preferences[index].id
                state.selectedIdsState.value = state.selectedIds.let { ids ->
                    if (ids.contains(id)) ids - id else ids + id
                }
            },
            header = {
                item(span = ItemSpanFull) { ExplanationText(modifier = Modifier.fillMaxWidth()) }
                item(span = ItemSpanFullAlt) { SelectionCounter(state.selectedIds.size) }
            },
            item = {
                PreferenceImageItem(this, it, state)
            }
        )
        // Box draws later children on top, so this gradient covers the grid's lowest 228dp but
        // stays beneath the buttons.
        GradientBox(
            modifier = Modifier.height(228.dp)
                .align(Alignment.BottomCenter)
        )
        // Added last so it draws above both the grid and the gradient; navigationBarsPadding keeps
        // the buttons clear of the system navigation bar.
        Column(
            modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding()
                .padding(bottom = 45.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Submitting is only enabled once at least three preferences are selected
            DoneButton(state.selectedIds.size >= 3) {
                // Filters the list instead of mapping ids, so the result follows list order and
                // ignores selected ids that match no preference in it.
                onSubmit(state.preferences.filter { it.id in state.selectedIds })
            }
            SkipButton(onSkip)
        }
    }
}

/**
 * The count both picks the plural form and fills the format argument, so in English 1 gives the
 * singular text showing 1.
 */
@Composable
private fun SelectionCounter(selectedCount: Int) {
    Text(
        modifier = Modifier.padding(vertical = 16.dp),
        text = pluralStringResource(
            R.plurals.selection_counter,
            selectedCount,
            selectedCount
        ),
        color = AppTheme.colors.primaryWhite,
        style = AppTheme.typographyLocal.current.titleLarge
    )
}

@Composable
internal fun ExplanationText(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier.padding(top = 12.dp),
        text = stringResource(R.string.image_preferences_picker_explanation),
        color = AppTheme.colors.primaryWhite,
        style = AppTheme.typographyLocal.current.headlineLarge
    )
}

/**
 * Layers inside the cell's Box in drawing order: a centered progress spinner, then the cropped
 * image painted over it, then a full-size gradient when the preference is selected. index must be
 * valid for state.preferences.
 */
@Composable
internal fun PreferenceImageItem(
    boxScope: BoxScope,
    index: Int,
    state: PreferenceState
) {
    val preference = state.preferences[index]
    with(boxScope) {
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        NetworkImage(
            model = preference.imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
        // Reads the shared selection, so a tap recomposes this tile with or without the overlay.
        if (state.selectedIds.contains(preference.id)) {
            GradientBox(modifier = Modifier.fillMaxSize(), content = {})
        }
    }
}

@Composable
private fun DoneButton(enabled: Boolean, onClick: () -> Unit) {
    primaryMediumTextButton(
        text = stringResource(R.string.done),
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
private fun SkipButton(onClick: () -> Unit) {
    ghostMediumTintedTextButton(
        modifier = Modifier.padding(top = 12.dp),
        text = stringResource(R.string.skip),
        onClick = onClick
    )
}
