/*
 * Shows a modal bottom sheet with a size slider while the BrushSizeStateHolder reports dragging.
 * The holder is the only shared state: isDragging decides whether the sheet is composed, and the
 * slider reads and writes valueState within sizeRange.
 */
package app.navbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import app.onboarding.ui.ModalBottomSheet
import app.ui.components.Slider
import app.sketchbook.BrushSizeStateHolder

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SheetContent(stateHolder: BrushSizeStateHolder) {
  // While isDragging is false nothing is composed, so the remembered sheet state is dropped and
  // built again when the sheet reappears.
  if (stateHolder.isDragging.value) {
    // In inspection mode an expanded standard sheet state is used instead of the modal one
    val sheetState =
      if (LocalInspectionMode.current) {
        rememberStandardBottomSheetState(initialValue = SheetValue.Expanded)
      } else {
        // skipPartiallyExpanded opens the sheet straight at full height.
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
      }
    // Dismissing clears isDragging, which removes the sheet on the next recomposition.
    ModalBottomSheet(
      state = sheetState,
      onDismiss = { stateHolder.isDragging.value = false },
    ) {
      // Bounds come from sizeRange; the value is reread from valueState on each recomposition.
      Slider(
        modifier = Modifier
          .fillMaxWidth()
          .height(131.dp)
          .padding(horizontal = 42.dp),
        valueRange = stateHolder.sizeRange,
        value = stateHolder.valueState.floatValue,
        onValueChange = { stateHolder.valueState.floatValue = it },
      )
    }
  }
}
