/*
 * Holds one composable lambda that draws the Material 3 sheet drag handle.
 */
package app.navbar

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
object BottomSheetSingletons {

  val bottomSheetContent: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
  }
}
