/*
 * Turns one-off feedback events into UI side effects. A generic error raises the dialog flag owned
 * by the screen, while success clears focus and shows a short toast.
 */
package feedback.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.flow.FlowCollector
import net.solbeno.glaad.R

class FeedbackStateCollector(
    private val focusManager: FocusManager,
    private val context: Context,
    private val showErrorDialog: MutableState<Boolean>,
): FlowCollector<FeedbackViewModel.FeedbackEvent> {
        override suspend fun emit(event: FeedbackViewModel.FeedbackEvent) {
            when (event) {
            is FeedbackViewModel.FeedbackEvent.ShowGenericError -> showErrorDialog.value = true

            is FeedbackViewModel.FeedbackEvent.ShowSuccessMessage -> {
                // Focus is cleared first, which takes it off the input field before the toast
                // appears.
                focusManager.clearFocus()
                val successText = context.getString(R.string.feedback_message_success)
                Toast.makeText(context, successText, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
