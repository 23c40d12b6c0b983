package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import features.stickers.StickersUseCase

@Composable
fun AnimatedContentScope.StickersRouteContent(
    stateHolder: StickersUseCase,
    onResult: (Boolean) -> Unit
) {
    // This throws unless StickersRequestHandler stored a request first. It is read once per
    // composition.
    val request = remember { requireNotNull(stateHolder.request.get()) }
    StickersRoute(
        stickersRequest = request,
        onResponse = remember(stateHolder, onResult) {
            StickersResponseHandler(
                stateHolder,
                onResult
            )
        },
        onResult = onResult,
        clearRequest = remember(stateHolder) { StickersClearRequestRef(stateHolder) }
    )
}
