package net.solbeno.glaad.api.events.model

import androidx.annotation.Keep
import analytics.PropertyNames
import util.createSafeLazy

@Keep
class UserProperties(override var properties: Map<String, Any?> = mapOf()) : Properties() {
    var zid by PropertyNames.createPropertyDelegate<UserProperties, String>()
    var hashedZid by PropertyNames.createPropertyDelegate<UserProperties, String>()
    var clientVersion by PropertyNames.createPropertyDelegate<UserProperties, String>()
    var osVersion by PropertyNames.createPropertyDelegate<UserProperties, String>()
    var osApiVersion by PropertyNames.createPropertyDelegate<UserProperties, Int>()
    var deviceBrand by PropertyNames.createPropertyDelegate<UserProperties, String>()
    var deviceModel by PropertyNames.createPropertyDelegate<UserProperties, String>()
    var locale by PropertyNames.createPropertyDelegate<UserProperties, String>()
    var timeZoneOffset by PropertyNames.createPropertyDelegate<UserProperties, Int>()
    var generalNotifications by PropertyNames.createPropertyDelegate<UserProperties, Boolean>()
    var rewardedVideoNotifications by PropertyNames.createPropertyDelegate<UserProperties, Boolean>()
    var reason by PropertyNames.createPropertyDelegate<UserProperties, String>()

    operator fun plus(properties: UserProperties): UserProperties {
        // Returns a new instance and changes neither operand; on duplicate keys the right-hand
        // side wins.
        return UserProperties(this.properties + properties.properties)
    }

    companion object {
        /**
         * Built once on first access, which creates a throwaway empty instance.
         */
        private val values: List<Property> by createSafeLazy {
            UserProperties::class.collectProperties()
        }
    }
}
