package serialization

import java.time.LocalDate as JavaLocalDate
import java.time.format.DateTimeParseException
import kotlinx.datetime.DateTimeFormatException
import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor = PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)

    /**
     * Expects an ISO-8601 date string as written by serialize, so values round-trip.
     */
    override fun deserialize(decoder: Decoder): LocalDate {
        return try {
            LocalDate(JavaLocalDate.parse(decoder.decodeString()))
        } catch (ex: DateTimeParseException) {
            // Rethrown as the kotlinx type so callers handle a single exception type.
            throw DateTimeFormatException(ex)
        }
    }

    override fun serialize(encoder: Encoder, value: LocalDate) {
        encoder.encodeString(value.toString())
    }
}
