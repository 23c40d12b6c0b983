/*
 * Works as a plain function that writes one fixed session id into every LoggedEventProperties
 * passed to it.
 */
package analytics4

import analytics.LoggedEventProperties

class SessionIdSetter(private val sessionId: String) : (LoggedEventProperties) -> Unit {
    override fun invoke(properties: LoggedEventProperties) {
        properties.sessionId = sessionId
    }

}
