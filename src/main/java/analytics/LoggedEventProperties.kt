/*
 * Adds an optional UserProperties slot, null until assigned, to EventProperties.
 */
package analytics

import net.solbeno.glaad.api.events.model.EventProperties
import net.solbeno.glaad.api.events.model.UserProperties

class LoggedEventProperties(): EventProperties() {
    var userProperties: UserProperties? = null
}
