/*
 * Serializable page of results with its total count and page index.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.solbeno.glaad.core.types.Page")
data class Page<T>(
  val totalResults: Int,
  val pageIndex: Int,
  val results: List<T>
)
