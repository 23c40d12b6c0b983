package app.navbar

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

object BottomSheetSingletons {

  /**
   * Kept in an object so every caller shares one lambda instance.
   */
  val bottomSheetContent: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
  }
}
