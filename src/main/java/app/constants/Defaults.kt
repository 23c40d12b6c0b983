/*
 * Holds a shared default index, which is set to zero.
 */
package app.constants

import java.util.concurrent.ConcurrentHashMap

object Defaults {
  val DEFAULT_INDEX = 0
  private val cache = ConcurrentHashMap<Any, Any>()
}
