/*
 * A SerialFormat that turns values into a String and back, each call given the
 * kotlinx.serialization strategy for its type.
 */
package app.types

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.SerializationStrategy

interface TypeCodec : SerialFormat {
    fun <T> serialize(slot: SerializationStrategy<in T>, value: T): String
    fun <T> deserialize(token: DeserializationStrategy<out T>, text: String): T
}
