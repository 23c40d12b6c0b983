/*
 * Declares the name and property set that an event must expose.
 */
package net.solbeno.glaad.api.events.model

interface LoggableEvent {

    val name: String
    val properties: EventProperties
}
