/*
 * Serializable record of four strings that identify a device, an app, a Firebase token and a
 * sender.
 */
package net.solbeno.glaad.features.notif.repository.model

import kotlinx.serialization.Serializable

@Serializable
data class NotifyibleDevice(
    val zid: String,
    val appId: String,
    val firebaseToken: String,
    val senderId: String
)
