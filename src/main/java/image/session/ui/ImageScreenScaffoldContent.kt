package image.session.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Scaffold body that stacks the history bar container above the image pager.
 */
class ImageScreenScaffoldContent(
    private val viewModel: ImageSessionStateHolder,
    private val content: ActionCallback,
) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(boxScope: BoxScope, composer: Composer, changed: Int) {
        // Skips only when the arguments are unchanged and the composer allows skipping
        if ((changed and 0x51) xor 16 != 0 || !composer.skipping) {
            // Fills the box from the top, with children centred horizontally.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // New callback objects are built on every run of this body.
                HeightAnimatedContainer(
                    viewModel,
                    OnHistoryBarAddedRef(viewModel),
                    OnHistoryBarAnimationFinished(viewModel),
                    composer,
                    8,
                )
                ImagePager(content = content, viewModel, composer, 64)
            }
        } else {
            // Keeps the previous output of this group when nothing changed.
            composer.skipToGroupEnd()
        }
    }
}
