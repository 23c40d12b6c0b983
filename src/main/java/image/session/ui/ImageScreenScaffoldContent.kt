/*
 * Lays out the image session body as a full-size column that is top-arranged and horizontally
 * centred. The column stacks a height-animated container above the image pager.
 */
package image.session.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class ImageScreenScaffoldContent(
    private val viewModel: ImageSessionStateHolder,
    private val content: ActionCallback,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        run {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This is declared before the pager, so it sits above it. Both of its callbacks
                // wrap the same state holder, for when the history bar is added and when its
                // animation finishes.
                HeightAnimatedContainer(
                    viewModel,
                    OnHistoryBarAddedRef(viewModel),
                    OnHistoryBarAnimationFinished(viewModel),
                )
                ImagePager(content = content, viewModel)
            }
        }
    }
}
