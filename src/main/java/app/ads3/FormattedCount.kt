package app.ads3

import java.text.NumberFormat

/**
 * Count wrapper that displays the count in the locale's number format followed by the "\u03c9" sign.
 */
@JvmInline
value class FormattedCount(val count: Int) {
    /**
     * Reads the default locale on each call; in an English locale 12345 prints as 12,345 followed
     * by the sign.
     */
    override fun toString() = NumberFormat.getNumberInstance().format(count) + "\u03c9"
}

/** The coins an offer earns. */
typealias Reward = FormattedCount
