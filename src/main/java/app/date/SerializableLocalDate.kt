package app.date

import java.time.LocalDate
import kotlinx.serialization.Serializable

@Serializable(with = k9.a_2::class)
class SerializableLocalDate(val date: LocalDate) : Comparable<SerializableLocalDate> {
    /**
     * Ordering uses only the wrapped date, which keeps it consistent with equals and hashCode.
     */
    override fun compareTo(other: SerializableLocalDate): Int = date.compareTo(other.date)

    override fun equals(other: Any?): Boolean {
        return this === other || (other is SerializableLocalDate && date == other.date)
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }

    override fun toString(): String = date.toString()

    companion object {
        // Sentinel bounds that sort before or after every other wrapped date.
        val MIN = SerializableLocalDate(LocalDate.MIN)
        val MAX = SerializableLocalDate(LocalDate.MAX)
    }
}
