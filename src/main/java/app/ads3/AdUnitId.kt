/*
 * Wraps an ad unit identifier string; toString labels the raw value.
 */
package app.ads3

@JvmInline
value class AdUnitId(val value: String) {
    override fun toString() = "AdUnitId(value=$value)"
}
