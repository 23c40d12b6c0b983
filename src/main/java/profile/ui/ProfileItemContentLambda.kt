package profile.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import app.ui.compose.AnimatedHeightState
import app.ui.compose.StickyHeader

class ProfileItemContentLambda(private val item: AnimatedHeightState) : (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyGridItemScope, composer: Composer, changed: Int) {
        // Same skip test as the other item lambdas; otherwise renders StickyHeader for item with
        // fixed arguments.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            StickyHeader(null, item, composer, 64, 1)
        }
    }
}
