/*
 * Pairs an event name with its properties, implementing LoggableEvent with data-class value
 * equality.
 */
package net.solbeno.glaad.api.events.model

data class LogEvent(
    override val name: String,
    override val properties: EventProperties
): LoggableEvent
