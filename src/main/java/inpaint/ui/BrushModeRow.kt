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
import app.ui.demo.IconButton
import inpaint.history.BrushUiMode
import net.solbeno.glaad.R
import ui.buttons.ButtonSpecification

/**
 * Toolbar content for the brush-toggle bar; button clicks are dispatched to the screen-state holder.
 */
@Composable
fun BrushModeRow(state: InPaintStateHolder, uiMode: BrushUiMode) {
  Row {
    // The first button shows the current mode as selected; clicking it does nothing.
    if (uiMode == BrushUiMode.BRUSH) {
      IconButton(
        imageVector = Icons.Filled.Brush,
        contentDescription = stringResource(R.string.brush),
        isSelected = true,
        onClick = NoOpBrushAction,
      )
    } else {
      IconButton(
        imageVector = Icons.Filled.Construction,
        contentDescription = stringResource(R.string.inpaint),
        isSelected = true,
        onClick = NoOpInpaintAction,
      )
    }
    // Both history modes show brush, prompt and reroll. Every other mode shows brush size and
    // eraser instead.
    if (uiMode in listOf(BrushUiMode.HISTORY, BrushUiMode.HISTORY_WITH_SELECTED_REROLL)) {
      IconButton(
        imageVector = Icons.Filled.Brush,
        contentDescription = stringResource(R.string.brush),
        onClick = ClickBrushAction(state),
      )
      // ── Prompt submenu ──
      val shouldShowPrompt =
        state.history.getOrNull(state.historyIndex)?.originalAction !in listOf(null, BrushTypeEnum.REMOVE)
      // Hidden when historyIndex has no item, or when its originalAction is null or REMOVE.
      if (shouldShowPrompt) {
        val promptSpec = ButtonSpecification.PromptButtonSpecification.instance
        // The indicator marks an editedPrompt that differs from prompt and is suppressed while
        // reroll is selected.
        IconButton(
          imageVector = promptSpec.icon,
          contentDescription = stringResource(promptSpec.labelRes),
          showIndicator = !state.isRerollSelected.value &&
            state.history.getOrNull(state.historyIndex)?.let { it.editedPrompt != it.prompt } == true,
          onClick = ClickPromptAction(state),
        )
      }

      // Shows as selected only in HISTORY_WITH_SELECTED_REROLL; clicking toggles isRerollSelected.
      IconButton(
        imageVector = Icons.Filled.Sync,
        contentDescription = stringResource(R.string.reroll),
        isSelected = uiMode == BrushUiMode.HISTORY_WITH_SELECTED_REROLL,
        onClick = ClickRerollAction(state),
      )
    } else {
      IconButton(
        imageVector = Icons.Outlined.Circle,
        contentDescription = stringResource(R.string.brush_size),
        onClick = ClickBrushSizeAction(state),
      )
      // Enabled only when undo is enabled; the selected look mirrors the canvas erase mode.
      IconButton(
        imageVector = ImageVector.vectorResource(R.drawable.ink_eraser),
        contentDescription = stringResource(R.string.eraser),
        isEnabled = state.isUndoEnabled,
        isSelected = state.canvasState.isEraseMode.value,
        onClick = ClickEraserAction(state),
      )
    }
  }
}
