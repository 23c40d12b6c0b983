/*
 * Tracks element presence through an ElementMarker whose callback is readIfAbsent. Each callback
 * call sets absent to whether that element is both required and nullable, and returns the same
 * value.
 */
package serialization2

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ElementMarker as PropertyPresenceTracker

internal class SerialPresence(descriptor: SerialDescriptor) {
    val presence = PropertyPresenceTracker(descriptor, ::readIfAbsent)

    var absent: Boolean = false

    // A required element whose descriptor is nullable counts as an absent null
    private fun readIfAbsent(
        serialDescriptor: SerialDescriptor,
        index: Int
    ): Boolean {
        val missingVal = !serialDescriptor.isElementOptional(index) &&
                serialDescriptor.getElementDescriptor(index).isNullable
        // Overwritten on every call, so absent reflects only the latest element checked.
        absent = missingVal
        return missingVal
    }
}
