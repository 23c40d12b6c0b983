/*
 * Backs delegated properties with the Properties map: the Kotlin property name is mapped to a key,
 * reads cast that entry to T, and writes store under it. With a singleValueSetter, writes go only
 * to that setter and reads fail with IllegalStateException.
 */
package analytics

import net.solbeno.glaad.api.events.model.Properties
import kotlin.reflect.KProperty

class PropertyDelegate<T, P: Properties>(
  val valueMapper: ((String) -> String)? = null,
  val propertyNameMapper: (String) -> String,
  singleValueSetter: ((P, T) -> Unit)? = null,
) {

  val hasSingleValue: Boolean = singleValueSetter != null

  private val singleValueSetter: ((P, T) -> Unit)? = singleValueSetter

  @Suppress("UNCHECKED_CAST")
  operator fun getValue(thisRef: P, property: KProperty<*>): T {
    check(singleValueSetter == null) { "No singular value associated with property" }
    val name = propertyNameMapper(property.name)
    // A missing key yields null, and the unchecked cast does not test it against T.
    return thisRef.properties[name] as T
  }

  operator fun setValue(thisRef: P, property: KProperty<*>, value: T) {
    if (singleValueSetter != null) {
      singleValueSetter.invoke(thisRef, value)
      return
    }
    val name = propertyNameMapper(property.name)
    // Only string values go through the value mapper
    val mappedValue = if (valueMapper != null && value is String) {
      valueMapper.invoke(value)
    } else {
      value
    }


    // A new map is built from the old entries and assigned back, so earlier keys survive each
    // write.
    thisRef.properties = thisRef.properties.toMutableMap().also {
      it[name] = mappedValue
    }
  }

}
