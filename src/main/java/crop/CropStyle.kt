package crop

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Properties containing styling for the crop element
 *
 * @param drawOverlay Whether to draw an overlay
 * @param drawGrid Whether to draw a grid
 * @param strokeWidth Width of border outline
 * @param overlayColor Color to use for the overlay
 * @param handleColor Color to use for handles
 * @param backgroundColor Color to use for the background
 */
@Immutable
public data class CropStyle(
  val drawOverlay: Boolean,
  val drawGrid: Boolean,
  val strokeWidth: Dp,
  val overlayColor: Color,
  val handleColor: Color,
  val backgroundColor: Color
) {
  /**
   * Declared in the body, so the generated equals and copy ignore it; it is always Dark.
   */
  public val cropTheme: CropTheme = CropTheme.Dark

  // cropTheme takes part in hashing and printing as well
  public override fun hashCode(): Int {
    // Booleans count as 1 or 0; each field is folded in with multiplier 31, cropTheme last.
    var result = if (drawOverlay) 1 else 0
    result = result * 31 + (if (drawGrid) 1 else 0)
    result = result * 31 + strokeWidth.hashCode()
    result = result * 31 + overlayColor.hashCode()
    result = result * 31 + handleColor.hashCode()
    result = result * 31 + backgroundColor.hashCode()
    return result * 31 + cropTheme.hashCode()
  }

  /**
   * Overridden so that cropTheme, a body property, is printed too.
   */
  public override fun toString(): String =
    "CropStyle(drawOverlay=$drawOverlay, drawGrid=$drawGrid, strokeWidth=$strokeWidth, " +
      "overlayColor=$overlayColor, handleColor=$handleColor, backgroundColor=$backgroundColor, " +
      "cropTheme=$cropTheme)"
}
