/*
 * Pairs a property's mapped name with its declared Kotlin type.
 */
package net.solbeno.glaad.api.events.model

import kotlin.reflect.KType

internal data class Property(val name: String, val type: KType)
