/*
 * Registers an IME Done semantics action that runs the dismiss callback and reports the action as
 * handled.
 */
package promptinput

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onImeAction
import androidx.compose.ui.text.input.ImeAction

internal class ImeDoneSemantics(private val onDismiss: () -> Unit) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.onImeAction(ImeAction.Done, action = DismissCallback(onDismiss))
    }
}
