/*
 * Converts camelCase to snake_case, such as imageId to image_id, and builds delegates keyed that
 * way.
 */
package analytics

import net.solbeno.glaad.api.events.model.Properties

fun String.toSnakeCase(): String {
  return buildString {
    this@toSnakeCase.forEachIndexed { index, char ->
      if (char.isUpperCase() && index > 0) {
        append("_")
      }
      append(char.lowercaseChar())
    }
  }
}


fun <T, P : Properties> createPropertyDelegate(): PropertyDelegate<T, P> {
  return PropertyDelegate(propertyNameMapper = ToSnakeCaseMapper)
}
