/*
 * Function object that calls clearRequest on the stickers contract; StickersRouteContent uses it
 * as clearRequest.
 */
package app.imageeditor.nav

import features.stickers.StickersUseCase

// Clears the stickers request
internal class StickersClearRequestRef(
    private val stateHolder: StickersUseCase
) : () -> Unit {
    override fun invoke() {
        stateHolder.clearRequest()
    }
}
