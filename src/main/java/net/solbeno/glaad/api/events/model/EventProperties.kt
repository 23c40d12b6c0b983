/*
 * Typed, nullable accessors for analytics event fields, each backed by a delegate from
 * createPropertyDelegate over this class's properties map. Instances merge with plus into a new
 * object, and the companion lazily collects the class's Property list.
 */
package net.solbeno.glaad.api.events.model

import androidx.annotation.Keep
import analytics.createPropertyDelegate as propertyDelegate
import kotlin.lazy as createSafeLazy

@Keep
open class EventProperties(
    override var properties: Map<String, Any?> = emptyMap(),
) : Properties() {

    var userId: Long? by propertyDelegate()

    var imageId: String? by propertyDelegate()
    var originImageId: String? by propertyDelegate()
    var imageIds: List<String>? by propertyDelegate()
    var upscaled: Boolean? by propertyDelegate()
    var sessionId: String? by propertyDelegate()
    var offerType: String? by propertyDelegate()
    var orderId: String? by propertyDelegate()
    var currency: String? by propertyDelegate()
    var microPrice: Long? by propertyDelegate()
    var publisherRevenue: Double? by propertyDelegate()
    var offerId: String? by propertyDelegate()
    var ratio: String? by propertyDelegate()
    var numImages: Int? by propertyDelegate()
    var autofill: Boolean? by propertyDelegate()
    var refreshedSuggested: Boolean? by propertyDelegate()
    var usedNegativePrompt: Boolean? by propertyDelegate()
    var usedPromptWeight: Boolean? by propertyDelegate()
    var section: String? by propertyDelegate()
    var reason: String? by propertyDelegate()
    var action: String? by propertyDelegate()
    var text: String? by propertyDelegate()
    var origin: String? by propertyDelegate()
    var suggestedChipCounts: List<Int>? by propertyDelegate()
    var customChipCounts: List<Int>? by propertyDelegate()
    var styles: List<String>? by propertyDelegate()
    var stepNumber: Int? by propertyDelegate()
    var stepName: String? by propertyDelegate()
    var button: String? by propertyDelegate()

    /**
     * Map addition keeps every key of both maps, and the argument's value wins on a clash: {a=1} +
     * {a=2, b=3} gives {a=2, b=3}. Neither operand changes, and the result is always a plain
     * EventProperties, even when an operand is a subclass.
     */
    operator fun plus(properties: EventProperties): EventProperties {
        return EventProperties(properties = this.properties + properties.properties)
    }

    companion object {
        /**
         * Built on first access only; kotlin.lazy synchronizes by default, so concurrent first
         * reads still run collectProperties once.
         */
        private val values: List<Property> by createSafeLazy {
            EventProperties::class.collectProperties()
        }
    }
}
