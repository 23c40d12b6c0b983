/*
 * Request body that wraps a NotifyibleDevice and serializes it under the key devicePayload instead
 * of the property name device.
 */
package net.solbeno.glaad.features.notif.repository.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceRequest(
    @SerialName("devicePayload")
    val device: NotifyibleDevice
)
