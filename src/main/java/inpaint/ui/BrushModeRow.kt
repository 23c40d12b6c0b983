/*
 * Renders the inpaint toolbar row, whose buttons depend on the brush UI mode: a mode indicator
 * first, then either the history buttons (brush, an optional prompt, reroll) or the drawing tools
 * (brush size, eraser). Each click handler is an action object holding the state holder, and the
 * buttons read that holder's flags such as reroll selection, undo availability and erase mode.
 */
package inpaint.ui

import ai.BrushTypeEnum
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.ui.demo.LabeledVectorIconButton
import inpaint.history.BrushUiMode
import net.solbeno.glaad.R
import ui.buttons.ButtonSpecification

/**
 * Toolbar content for the brush-toggle bar; button clicks are dispatched to the screen-state holder.
 */
@Composable
internal fun BrushModeRow(state: InPaintStateHolder, uiMode: BrushUiMode) {
  Row {
    // The first button shows the current mode as selected; clicking it does nothing.
    if (uiMode == BrushUiMode.BRUSH) {
      LabeledVectorIconButton(
        icon = Icons.Filled.Brush,
        label = stringResource(R.string.brush),
        secondary = true,
        onClick = NoOpBrushAction,
      )
    } else {
      LabeledVectorIconButton(
        icon = Icons.Filled.Construction,
        label = stringResource(R.string.inpaint),
        secondary = true,
        onClick = NoOpInpaintAction,
      )
    }
    // Both history modes share this branch; any other mode, BRUSH included, gets the drawing
    // tools.
    if (uiMode in listOf(BrushUiMode.HISTORY, BrushUiMode.HISTORY_WITH_SELECTED_REROLL)) {
      LabeledVectorIconButton(
        icon = Icons.Filled.Brush,
        label = stringResource(R.string.brush),
        onClick = ClickBrushAction(state),
      )
      // ── Prompt submenu ──
      val shouldShowPrompt =
        state.history.getOrNull(state.historyIndex)?.originalAction !in listOf(null, BrushTypeEnum.REMOVE)
      // The prompt button is hidden when no history item exists at historyIndex or that item's
      // original action was REMOVE.
      if (shouldShowPrompt) {
        val promptSpec = ButtonSpecification.PromptButtonSpecification
        // The badge shows only while reroll is unselected and the viewed item's prompt differs
        // from its unmodifiedPrompt.
        LabeledVectorIconButton(
          icon = promptSpec.icon,
          label = stringResource(promptSpec.labelRes),
          badge = !state.isRerollSelected.value &&
            state.history.getOrNull(state.historyIndex)?.let { it.prompt != it.unmodifiedPrompt } == true,
          onClick = ClickPromptAction(state),
        )
      }

      // Reroll looks secondary only in HISTORY_WITH_SELECTED_REROLL.
      LabeledVectorIconButton(
        icon = Icons.Filled.Sync,
        label = stringResource(R.string.reroll),
        secondary = uiMode == BrushUiMode.HISTORY_WITH_SELECTED_REROLL,
        onClick = ClickRerollAction(state),
      )
    } else {
      LabeledVectorIconButton(
        icon = Icons.Outlined.Circle,
        label = stringResource(R.string.brush_size),
        onClick = ClickBrushSizeAction(state),
      )
      // The eraser is enabled only while undo is enabled, and looks secondary while erase mode is
      // on.
      LabeledVectorIconButton(
        icon = ImageVector.vectorResource(R.drawable.ink_eraser),
        label = stringResource(R.string.eraser),
        enabled = state.isUndoEnabled,
        secondary = state.canvasState.isEraseModeState.value,
        onClick = ClickEraserAction(state),
      )
    }
  }
}
