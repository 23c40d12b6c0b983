/*
 * A shared function object mapping property names through toSnakeCase.
 */
package analytics

object ToSnakeCaseMapper : (String) -> String {
  override fun invoke(property: String): String = property.toSnakeCase()
}
