package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import features.stickers.StickersUseCase
import sticker.editor.StickersScreenRoute

/**
 * Ensures [StickersUseCase.pendingRequest] holds a request before entering [StickersScreenRoute].
 */
@Composable
fun AnimatedContentScope.StickerRouteContent(
    entry: NavBackStackEntry,
    stateHolder: StickersUseCase,
    onResult: (success: Boolean) -> Unit
) {

    // Read once on first composition, so later changes to pendingRequest never reach this screen.
    // Entering without a pending request throws IllegalArgumentException.
    val request = remember {
        requireNotNull(stateHolder.pendingRequest.get()) // ensure [request] is non-null before it reaches [StickersScreenRoute].
    }

    // Rebuilt only when stateHolder or onResult changes, so recomposition keeps the same callback.
    val onDone = remember(stateHolder, onResult) {
        StickersResponseHandler(stateHolder, onResult)

    }

    val onBack = remember(stateHolder) {
        StickersClearRequestRef(stateHolder)
    }

    StickersScreenRoute(
        request = request,
        onDone = onDone,
        onResult = onResult,
        onBack = onBack
    )
}
