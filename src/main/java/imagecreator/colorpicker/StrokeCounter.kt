/*
 * Observable stroke count starting at maxCount, plus limit-reached flag.
 */
package imagecreator.colorpicker

import androidx.compose.runtime.mutableStateOf

class StrokeCounter(val maxCount: Int) {
    val countState = mutableStateOf(maxCount)
    val limitReachedState = mutableStateOf(false)
}
