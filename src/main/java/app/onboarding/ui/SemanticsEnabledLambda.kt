/*
 * A reusable semantics lambda that marks the node disabled only when enabled is false.
 */
package app.onboarding.ui

import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class SemanticsEnabledLambda(val enabled: Boolean) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        if (!enabled) receiver.disabled()
    }
}
