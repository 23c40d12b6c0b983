/*
 * Calls generateImageFromOriginal(null) only when hasEnoughCoins(1) passes; otherwise nothing
 * happens.
 */
package inpaint.ui

internal class RerollConfirmHandler(
  private val h: InPaintStateHolder
) : () -> Unit {
  override fun invoke() {
    if (h.walletStateHolder.hasEnoughCoins(1)) {
      h.generateImageFromOriginal(null)
    }
  }
}
