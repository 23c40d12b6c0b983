/*
 * Fills logged event properties with the session id and an action label chosen by the kind of
 * history item.
 */
package app.analytics2

import analytics.LoggedEventProperties
import backgroundeditor.state.HistoryItem

class SessionLogBlock(
    private val sessionId: String,
    private val action: HistoryItem,
) : (LoggedEventProperties) -> Unit {

    override fun invoke(properties: LoggedEventProperties) {
        properties.sessionId = sessionId
        // An Unsplit item leaves action null, and each other kind maps to its own fixed label.
        properties.action = when (action) {
            is HistoryItem.Unsplit -> null
            is HistoryItem.OnlyForeground -> "remove"
            is HistoryItem.WithImageBackground -> "add_image"
            is HistoryItem.WithColorBackground -> "add_color"
        }
    }
}
