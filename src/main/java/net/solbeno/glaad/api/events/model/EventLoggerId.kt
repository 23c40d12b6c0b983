/*
 * Holds one string key, compared by value as a data class.
 */
package net.solbeno.glaad.api.events.model

data class EventLoggerId(
    val key: String
)
