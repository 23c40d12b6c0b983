/*
 * Builds a map from alternative JSON names to element indices for one descriptor each time an
 * instance is invoked as a function. Names come from the names of the first w_2 annotation on each
 * element. For enum descriptors with config.settings.m set, each element name is also registered
 * in lower case. Every entry goes through JsonNamesRegistry.putName.
 */
package serialization2

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import q9.w_2
import serialization1.JsonParser

internal class JsonNamesLookup(
    private val descriptor: SerialDescriptor,
    private val config: JsonParser
) : () -> Map<String, Int> {
    override fun invoke(): Map<String, Int> {
        val result = mutableMapOf<String, Int>()
        // Case folding needs both an enum descriptor and settings.m. Annotation names are then
        // lowercased too, so a name "Red" is stored as "red".
        val ignoreCase =
            config.settings.m && descriptor.kind == SerialKind.ENUM

        JsonNamesRegistry.validate(descriptor, config)

        repeat(descriptor.elementsCount) { i ->
            descriptor.getElementAnnotations(i).filterIsInstance<w_2>().firstOrNull()?.let { jsonNames ->
                jsonNames.names.forEach { name ->
                    JsonNamesRegistry.putName(
                        result, descriptor,
                        if (ignoreCase) name.lowercase() else name, i
                    )
                }
            }

            // Enum element names are also registered in lower case when case is ignored
            if (ignoreCase) {
                descriptor.getElementName(i).lowercase()
            } else {
                null
            }?.let { toPutAlternative ->
                JsonNamesRegistry.putName(result, descriptor, toPutAlternative, i)
            }
        }
        // An empty result is returned as emptyMap() instead of the mutable map.
        return if (result.isEmpty()) emptyMap() else result
    }
}
