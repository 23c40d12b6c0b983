/*
 * Wraps a LocalDate so it can be serialized as ISO text through SerializableLocalDateSerializer.
 * Ordering, equality, hashing and toString all use the wrapped date, so two instances holding the
 * same date count as equal.
 */
package app.date

import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = SerializableLocalDateSerializer::class)
class SerializableLocalDate(val date: LocalDate) : Comparable<SerializableLocalDate> {
    override fun compareTo(other: SerializableLocalDate): Int = date.compareTo(other.date)

    override fun equals(other: Any?): Boolean {
        return this === other || (other is SerializableLocalDate && date == other.date)
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }

    override fun toString(): String = date.toString()

    companion object {
        // These wrap LocalDate.MIN and LocalDate.MAX, so no other instance sorts below MIN or
        // above MAX.
        val MIN = SerializableLocalDate(LocalDate.MIN)
        val MAX = SerializableLocalDate(LocalDate.MAX)
    }
}

/**
 * Writes the date as its ISO-8601 text (yyyy-MM-dd) and reads it back.
 */
object SerializableLocalDateSerializer : KSerializer<SerializableLocalDate> {
    override val descriptor = PrimitiveSerialDescriptor("app.date.SerializableLocalDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SerializableLocalDate) = encoder.encodeString(value.date.toString())

    /**
     * LocalDate.parse throws DateTimeParseException on text that is not an ISO date, such as
     * "2024/01/05", and that exception passes out of decoding.
     */
    override fun deserialize(decoder: Decoder) = SerializableLocalDate(LocalDate.parse(decoder.decodeString()))
}
