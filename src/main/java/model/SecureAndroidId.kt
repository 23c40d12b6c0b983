/*
 * Wraps an Android ID string in a distinct type.
 */
package model

data class SecureAndroidId(val value: String)
