/*
 * A Properties subclass whose typed fields read and write the shared map through delegates from
 * createPropertyDelegate. These fields cover identifiers, client and OS versions, device details,
 * locale, time zone offset and notification flags. Combining two instances with plus yields a new
 * instance and leaves both operands unchanged.
 */
package net.solbeno.glaad.api.events.model

import androidx.annotation.Keep
import analytics.createPropertyDelegate
import kotlin.lazy as createSafeLazy

@Keep
class UserProperties(override var properties: Map<String, Any?> = mapOf()) : Properties() {
    var zid by createPropertyDelegate<String?, UserProperties>()
    var hashedZid by createPropertyDelegate<String?, UserProperties>()
    var clientVersion by createPropertyDelegate<String?, UserProperties>()
    var osVersion by createPropertyDelegate<String?, UserProperties>()
    var osApiVersion by createPropertyDelegate<Int?, UserProperties>()
    var deviceBrand by createPropertyDelegate<String?, UserProperties>()
    var deviceModel by createPropertyDelegate<String?, UserProperties>()
    var locale by createPropertyDelegate<String?, UserProperties>()
    var timeZoneOffset by createPropertyDelegate<Int?, UserProperties>()
    var generalNotifications by createPropertyDelegate<Boolean?, UserProperties>()
    var rewardedVideoNotifications by createPropertyDelegate<Boolean?, UserProperties>()
    var reason by createPropertyDelegate<String?, UserProperties>()

    operator fun plus(properties: UserProperties): UserProperties {
        // The right operand wins on shared keys, e.g. {locale=en} + {locale=de, zid=x} gives
        // {locale=de, zid=x}.
        return UserProperties(this.properties + properties.properties)
    }

    companion object {
        /**
         * Computed on first access only, because collectProperties builds an instance and reflects
         * over every member.
         */
        private val values: List<Property> by createSafeLazy {
            UserProperties::class.collectProperties()
        }
    }
}
