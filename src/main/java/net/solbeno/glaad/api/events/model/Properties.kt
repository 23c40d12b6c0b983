/*
 * Base class for property bags kept as a string-keyed map, whose equality, hashing and printing
 * all go through that map. putAll merges another bag's entries into this one. collectProperties
 * reflects over a subclass: it builds an instance around an empty mutable map, reads each member's
 * delegate, and lists the PropertyDelegate-backed members that are not single-valued, using the
 * delegate's mapped name and the declared type.
 */
package net.solbeno.glaad.api.events.model

import androidx.annotation.Keep
import analytics.PropertyDelegate
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaMethod

@Keep
abstract class Properties(internal open var properties: Map<String, Any?> = mapOf()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of different subclasses are never equal, even when their maps match.
        if (javaClass != other?.javaClass) return false
        other as Properties
        return properties == other.properties
    }

    override fun hashCode(): Int {
        return properties.hashCode()
    }

    fun nonNullProperties(): Map<String, Any> {
        // Drops entries whose value is null, so {a=1, b=null} gives {a=1}; the cast only narrows
        // Any? to Any for the return type.
        return properties.filterValues { it != null }.mapValues { it.value as Any }
    }

    internal fun putAll(properties: Properties) {
        // Builds a new map and reassigns it, so entries from the argument replace same-keyed
        // entries here.
        this.properties += properties.properties
    }

    override fun toString(): String {
        return "${this::class.java.kotlin.simpleName}${nonNullProperties()}"
    }

    companion object {
        // Builds an empty instance through the primary constructor and lists the name and type
        // of every property backed by a PropertyDelegate.
        internal fun <T : Properties> KClass<T>.collectProperties(): List<Property> {
            val constructor: KFunction<T> = primaryConstructor
                ?: throw IllegalStateException("No single argument constructor")
            // The primary constructor is called with exactly one map argument, so subclasses must
            // accept a single map parameter there.
            val properties = constructor.call(mutableMapOf<String, Any?>())
            return memberProperties
                .asSequence()
                .map { def ->
                    def.javaField?.isAccessible = true
                    // The field and accessors are made accessible so getDelegate can read
                    // delegates of non-public members.
                    def.getter.javaMethod?.isAccessible = true
                    (def as? KMutableProperty<out Any>)?.setter?.javaMethod?.isAccessible = true
                    Triple(def, def.getDelegate(properties), def.returnType)
                }
                .filter {
                    it.second is PropertyDelegate<*, *>
                }
                .mapNotNull { triple ->
                    (triple.second as PropertyDelegate<*, *>).let {
                        // Delegates reporting hasSingleValue are left out of the result.
                        if (it.hasSingleValue) {
                            return@mapNotNull null
                        } else {
                            // The listed name comes from the delegate's propertyNameMapper, not
                            // directly from the Kotlin property name.
                            return@mapNotNull Property(
                                it.propertyNameMapper(triple.first.name) as String,
                                triple.third
                            )
                        }
                    }
                }
                .toList()
        }
    }
}
