/*
 * Holds a URL, label and creation time; displays only the label.
 */
package app.ads3

data class Record(
    val url: String,
    val label: String,
    val createdAt: Long,
) {
    override fun toString() = label
}
