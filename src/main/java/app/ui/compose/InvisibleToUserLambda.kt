package app.ui.compose

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Sets one semantics property to Unit on elements being hidden.
 */
object InvisibleToUserLambda : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.set(SemanticsProperties.n, Unit)
    }
}
