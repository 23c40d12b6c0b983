/*
 * Wraps a device identifier string in its own type.
 */
package model

data class DeviceId(val value: String)
