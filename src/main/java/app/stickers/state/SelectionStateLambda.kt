/*
 * Reads the owner's currently selected font style on each call; it is null when none is set.
 */
package app.stickers.state

internal class SelectionStateLambda(private val owner: StickersStateHolder) : () -> StickersStateHolder.FontStyledStickerInfo? {
    override fun invoke(): StickersStateHolder.FontStyledStickerInfo? = owner.selectedFontStyle.value
}
