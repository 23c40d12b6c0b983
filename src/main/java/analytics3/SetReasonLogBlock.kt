/*
 * A function object that writes one reason string both onto a LoggedEventProperties and onto its
 * user properties.
 */
package analytics3

import analytics.LoggedEventProperties
import net.solbeno.glaad.api.events.model.UserProperties

class SetReasonLogBlock(private val reason: String) : (LoggedEventProperties) -> Unit {
    override fun invoke(loggedEvent: LoggedEventProperties) {
        with(loggedEvent) {
            this.reason = this@SetReasonLogBlock.reason

            // A null userProperties is first replaced with a new empty instance, so the reason is
            // always set.
            userProperties = (userProperties ?: UserProperties()).apply(SetReasonUserProperties(this@SetReasonLogBlock.reason))
        }
    }
}
