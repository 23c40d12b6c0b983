/*
 * A function object that writes a fixed image ID into the event properties it is given.
 */
package app.analytics3

import net.solbeno.glaad.api.events.model.EventProperties

class ImageIdEventSetter(private val imageId: String)
	: (EventProperties) -> Unit {
	override fun invoke(properties: EventProperties) {
		properties.imageId = imageId
	}
}
