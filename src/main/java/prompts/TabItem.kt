/*
 * Pairs a tab's value of type T with the string resource ID of its label.
 */
package prompts

import androidx.annotation.StringRes

data class TabItem<T>(
    val type: T,
    @StringRes val text: Int
)
