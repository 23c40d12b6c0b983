/*
 * When invoked, calls onValue with the pair's FeedbackType and ignores its String half.
 */
package feedback.ui

import model.FeedbackType

class InvokeWithValue(
  val onValue: (FeedbackType) -> Unit,
  private val valueProvider: Pair<FeedbackType, String>
) : () -> Unit {
  override fun invoke() {
    onValue.invoke(valueProvider.first)
  }
}
