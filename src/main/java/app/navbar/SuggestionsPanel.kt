/*
 * Shows a full-screen prompt editor that animates in and out with stateHolder.isShowing(). It
 * draws PromptInputScreen on a black surface, with FocusedEntryOverlay on top, and passes the
 * caller's callbacks straight through. Auto fill gets NoOpAction, so it does nothing here. Apart
 * from that animation, a discard confirmation dialog is driven by
 * isShowingDiscardConfirmationState. Confirming clears that flag and the showing flag, which
 * closes the panel. Dismissing clears only the dialog flag, so the editor stays open.
 */
package app.navbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.promptinput.PromptInputScreen
import promptinput.FocusedEntryOverlay
import app.colorpicker.DiscardChangesDialog
import app.sketchbook.PromptEditorState
import app.theme.AppTheme
import net.solbeno.glaad.ui.models.PromptEntry
import ui.common.EnterExitTransitions

@Composable
internal fun SuggestionsPanel(
    modifier: Modifier = Modifier,
    stateHolder: PromptEditorState,
    onAddSuggestion: (PromptEntry) -> Unit,
    onClickShareFeedback: () -> Unit,
    onClickRandomizeSuggestions: () -> Unit,
) {
    AnimatedVisibility(
        visible = stateHolder.isShowing(),
        modifier = modifier.fillMaxSize(),
        enter = EnterExitTransitions.enterTransition(),
        exit = EnterExitTransitions.exitTransition(),
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.surfaceBlack, RectangleShape),
            contentAlignment = Alignment.TopCenter,
        ) {
            PromptInputScreen(
                promptInputStateHolder = stateHolder.underlyingStateHolder,
                bottomSpacing = WindowInsets.ime.asPaddingValues().calculateBottomPadding() + 8.dp,
                onClickAutoFill = NoOpAction,
                onClickRandomizeSuggestions = onClickRandomizeSuggestions,
                onClickShareFeedback = onClickShareFeedback,
                onAddSuggestion = onAddSuggestion,
            )
        }

        // AnimatedVisibility keeps its content composed while the exit animation runs. This second
        // check removes the overlay as soon as hiding starts instead of letting it fade out with
        // the panel.
        if (stateHolder.isShowing()) {
            FocusedEntryOverlay(stateHolder.underlyingStateHolder)
        }
    }

    // The dialog sits outside AnimatedVisibility, so whether it shows depends only on its own flag
    // and not on the panel's visibility.
    if (stateHolder.isShowingDiscardConfirmationState.value) {
        DiscardChangesDialog(
            onConfirm = { stateHolder.isShowingDiscardConfirmationState.value = false; stateHolder.isShowingState.value = false },
            onDismiss = { stateHolder.isShowingDiscardConfirmationState.value = false },
        )
    }
}
