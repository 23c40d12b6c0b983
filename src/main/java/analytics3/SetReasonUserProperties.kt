/*
 * A function object that sets a fixed reason, in place, on any UserProperties it receives.
 */
package analytics3

import net.solbeno.glaad.api.events.model.UserProperties

class SetReasonUserProperties(private val reason: String) : (UserProperties) -> Unit {
    override fun invoke(userProperties: UserProperties) {
        userProperties.reason = reason
    }
}
