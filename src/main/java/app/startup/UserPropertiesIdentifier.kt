/*
 * Fills the device, build, locale and timezone user properties in one pass from Build constants
 * and the hook's context.
 */
package app.startup

import android.os.Build
import androidx.core.os.ConfigurationCompat
import java.util.Date
import java.util.TimeZone
import net.solbeno.glaad.api.events.model.UserProperties

class UserPropertiesIdentifier(private val hook: EventLoggerAppHook) : (UserProperties) -> Unit {

    override fun invoke(properties: UserProperties) {
        with(properties) {
            clientVersion = hook.hookConfig.versionName
            osVersion = Build.VERSION.RELEASE
            osApiVersion = Build.VERSION.SDK_INT
            deviceBrand = Build.BRAND
            deviceModel = Build.MODEL

            // Takes the first locale in the configuration's preference order and throws if that
            // list is empty.
            val locale = ConfigurationCompat.getLocales(hook.context.resources.configuration)[0]!!
            this.locale = locale.toLanguageTag()

            // Gives the offset from UTC in milliseconds at the current instant, including daylight
            // saving, for example 3600000 for UTC+1.
            val offset = TimeZone.getDefault().getOffset(Date().time)
            timeZoneOffset = offset
        }
    }
}
