/*
 * Shows the stickers editor for the request on the stickers contract, with exit, up and clear
 * callbacks.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import features.stickers.StickersUseCase
import sticker.editor.StickersScreen as StickersRoute

@Composable
fun AnimatedContentScope.StickersRouteContent(
    stateHolder: StickersUseCase,
    onResult: (Boolean) -> Unit
) {
    // StickersRequestHandler must set the request before navigating here, or composition throws.
    val request = remember { requireNotNull(stateHolder.request.get()) }
    StickersRoute(
        request = request,
        exitWithResponse = remember(stateHolder, onResult) {
            // Keyed on both arguments, so a new state holder or callback rebuilds the handler.
            StickersResponseHandler(
                stateHolder,
                onResult
            )
        },
        navigateUp = onResult,
        clearRequest = remember(stateHolder) { StickersClearRequestRef(stateHolder) }
    )
}
