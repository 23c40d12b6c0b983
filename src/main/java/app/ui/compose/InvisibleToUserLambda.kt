/*
 * Stateless semantics block that sets the InvisibleToUser property on a node, so accessibility
 * services are told to skip it.
 */
package app.ui.compose

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

@OptIn(ExperimentalComposeUiApi::class)
object InvisibleToUserLambda : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.set(SemanticsProperties.InvisibleToUser, Unit)
    }
}
