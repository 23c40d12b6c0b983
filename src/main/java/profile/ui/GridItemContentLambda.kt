/*
 * Adapts a composable body to the lazy-grid item content signature. It skips the body when the
 * flags and composer allow.
 */
package profile.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer

class GridItemContentLambda(private val content: (Composer, Int) -> Unit) : (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyGridItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The body always gets flags 0, whatever changed was passed in.
            content(composer, 0)
        }
    }
}
